/*
 * Handles the server's reply to a comment like or unlike. On result 1 it flips the comment's liked
 * flag, takes the server's likeCount and refreshes the row at the stored position. Any other
 * result, or a missing field, shows the adapter's error message instead.
 */
package com.ixdeza.pizzatirazhe.adapter;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.entity.Comment;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

class CommentLikeResponseListener implements Response.Listener<JSONObject> {
	final CommentAdapter adapter;
	final DialogFragment dialog;
	final boolean wasLiked;
	final Comment comment;
	final int position;
	
	CommentLikeResponseListener(CommentAdapter adapter, DialogFragment dialog, boolean wasLiked, Comment comment, int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.wasLiked = wasLiked;
		this.comment = comment;
		this.position = position;
	}

	@Override
	public void onResponse(JSONObject response) {
		AppLogger.info("onResponse", "" + response);
		
		// Dismissal failures are ignored so that the reply is still processed.
		try {
			dialog.dismiss();
		} catch (Exception e) {}
		
		try {
			// The new flag is derived from wasLiked rather than read from the response; for
			// example, wasLiked true sets it to 0.
			if (response.getInt("result") == 1) {
				if (wasLiked)
					comment.setUserLiked(0);
				else
					comment.setUserLiked(1);
				comment.setLikes(response.getInt("likeCount"));
				// Only the row at the position captured when the row was bound is redrawn.
				adapter.notifyItemChanged(position);
			}
			else
				adapter.showLikeError(wasLiked);
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.showLikeError(wasLiked);
		}
	}
}
