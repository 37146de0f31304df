/*
 * Shows comments in a RecyclerView and runs the like and unlike round trip for each one.
 * onBindViewHolder fills a row and attaches a CommentLikeClickListener, which calls toggleLike
 * with the comment's current liked state. toggleLike posts the comment id and the current user's
 * mobile to either the like or the dislike endpoint through the application's request queue. The
 * response and error listeners built there dismiss the progress dialog, then either update the
 * comment and refresh its row or call back into showLikeError.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.date.PersianDate;
import com.ixdeza.pizzatirazhe.entity.Comment;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.app.DialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
	/**
	 * When false, rows hide the date text entirely.
	 */
	private boolean showDate = true;
	private BaseActivity activity;
	private List<Comment> comments;
	
	public CommentAdapter(BaseActivity activity) {
		this.activity = activity;
		this.comments = new ArrayList<>();
	}
	
	/**
	 * The given list becomes the backing list as is, so later addComments calls append into the
	 * caller's own list.
	 */
	public CommentAdapter(BaseActivity activity, List<Comment> comments) {
		this.activity = activity;
		this.comments = comments;
	}
	
	/**
	 * Appends after the current rows and reports only the inserted range; for example, with 10
	 * rows and 5 new comments, rows 10 to 14 are reported as inserted.
	 */
	public void addComments(List<Comment> comments) {
		int currentItemCount = this.comments.size();
		this.comments.addAll(comments);
		notifyItemRangeInserted(currentItemCount, comments.size());
	}
	
	/**
	 * Swaps the backing list without any notify call, so the shown rows change only when the
	 * caller triggers a refresh.
	 */
	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
	
	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}
	
	@Override
	public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.comment_list_row, parent, false);
		
		return new CommentViewHolder(row, viewType);
	}
	
	@Override
	public void onBindViewHolder(CommentViewHolder holder, int position) {
		Comment comment = comments.get(position);
		
		holder.userNameText.setText(comment.getUserName());
		
		Calendar calendar = Calendar.getInstance();
		// The comment date is held in seconds and converted to milliseconds; the long literal
		// keeps the product in long range.
		calendar.setTimeInMillis(comment.getDate() * 1000L);
		if (showDate) {
			holder.dateText.setVisibility(View.VISIBLE);
			holder.dateText.setText(new PersianDate(calendar).getDateString());
		} else
			holder.dateText.setVisibility(View.GONE);
		
		holder.messageText.setText(comment.getMessage());
		// The liked state is an int flag in which 1 means the current user has liked the comment.
		if (comment.getUserLiked() == 1)
			holder.likeImage.setImageResource(R.drawable.ic_like);
		else
			holder.likeImage.setImageResource(R.drawable.ic_like_border);
		// For example, 12 likes renders as "12 Like".
		holder.likeText.setText(String.format("%s Like", String.valueOf(comment.getLikes())));
		// Only the like layout is clickable, not the whole row; the listener captures this bind's
		// position, which the response later uses to refresh that row.
		holder.itemView.findViewById(R.id.comment_row_like_layout).setOnClickListener(new CommentLikeClickListener(this, comment, holder, position));
		
		AppHelper.applyCardTheme(((CardView)holder.itemView));
	}
	
	/**
	 * Builds the POST body, shows a progress dialog and queues the request; wasLiked picks the
	 * dislike endpoint over the like one and tells both listeners which way the flag should flip.
	 */
	public void toggleLike(Comment comment, boolean wasLiked, CommentViewHolder holder, int position) {
		JSONObject params = new JSONObject();
		
		try {
			params.put("commentId", comment.getId());
			// getCurrentUser is dereferenced directly, so a signed-in user is required before a
			// like is sent.
			params.put("userMobile", MyApplication.getInstance().getCurrentUser().getMobile());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		AppLogger.info("params", "" + params);
		
		// The same dialog is handed to both listeners, which dismiss it whichever way the request
		// ends.
		DialogFragment dialog = AppHelper.createProgressDialog(activity);
		
		String apiName = AppHelper.buildServerUrl(R.string.server_LikeComment);
		if (wasLiked)
			apiName = AppHelper.buildServerUrl(R.string.server_DislikeComment);
		
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, apiName, params,
				new CommentLikeResponseListener(this, dialog, wasLiked, comment, position),
				new CommentLikeErrorListener(this, dialog, wasLiked));
		
		MyApplication.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * Shows the removal-failure message when an unlike failed, and the registration-failure
	 * message otherwise.
	 */
	void showLikeError(final boolean wasLiked) {
		if (wasLiked)
			AppHelper.showSimpleMessage("مشکلی در حذف لایک پیش آمد", activity);
		else
			AppHelper.showSimpleMessage("مشکلی در ثبت لایک پیش آمد", activity);
	}
	
	@Override
	public int getItemCount() {
		// Any exception while sizing, such as a null list set through setComments, counts as zero
		// rows.
		try {
			return comments.size();
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Caches the comment row's views, looked up once from the comment_list_row layout.
	 */
	public static class CommentViewHolder extends RecyclerView.ViewHolder {
		TextView messageText, userNameText, dateText, likeText;
		ImageView likeImage;
		
		public CommentViewHolder(View itemView, int type) {
			super(itemView);
			
			messageText = (TextView) itemView.findViewById(R.id.comment_row_message);
			userNameText = (TextView) itemView.findViewById(R.id.comment_row_user_name);
			dateText = (TextView) itemView.findViewById(R.id.comment_row_date);
			likeText = (TextView) itemView.findViewById(R.id.comment_row_like_text);
			likeImage = (ImageView) itemView.findViewById(R.id.comment_row_like_image);
		}
	}
}
