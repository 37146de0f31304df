/*
 * Shows a paged list of comments and lets the user post a new one. After the view is created, it
 * sets up a RecyclerView with an endless-scroll listener and an adapter, then loads the first
 * page. Each load posts the current offset and the user's mobile number; CommentsResponseListener
 * then replaces or appends the adapter's items and advances the offset. The floating button opens
 * a dialog whose positive action calls submitComment. The helper listener classes hold this
 * fragment and read or write its package-private fields directly.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.CommentAdapter;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.classes.EndlessScrollListener;
import com.ixdeza.pizzatirazhe.classes.SpacingItemDecoration;
import com.ixdeza.pizzatirazhe.network.JsonArrayRequest;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.ProgressView;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends BaseFragment {

    private RecyclerView commentsView;
    CommentAdapter commentAdapter;
    EndlessScrollListener scrollListener;
    /**
     * Holds the most recent add-comment dialog; each call to showAddCommentDialog replaces it.
     */
    DialogFragment dialog = null;
    /**
     * CommentDialogListener sets this when a dialog is built, so it is null until the first dialog
     * has been shown.
     */
    ProgressView dialogProgressView;
    private ProgressView listProgressView;
    /**
     * Page counter sent to the server. A fresh load resets it to 0, and each successful response
     * adds one, so it counts pages received rather than items.
     */
    int offset = 0;

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    /**
     * Package-private so the response and error listeners can end the list spinner. It stops the
     * animation before hiding the view.
     */
    final void hideProgress() {
        listProgressView.stop();
        listProgressView.setVisibility(View.GONE);
    }

    private void showProgress() {
        listProgressView.setVisibility(View.VISIBLE);
        listProgressView.start();
    }

    /**
     * When loadMore is false, loading restarts at offset 0 and the response replaces the list;
     * when true, the current offset is kept and the response is appended. For example, the first
     * load sends offset 0, its response raises offset to 1, and the next scroll-triggered load
     * sends 1.
     */
    void loadComments(final boolean loadMore) {
        if (!loadMore) {
            offset = 0;
        }

        JSONObject param = new JSONObject();
        try {
            param.put("offset", offset);
            // getCurrentUser() must be non-null here, or the call throws before any request is
            // built. A JSONException is only printed, and the request still goes out with the keys
            // added so far.
            param.put("userMobile", MyApplication.getInstance().getCurrentUser().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppHelper.buildServerUrl(R.string.server_Comments);
        // loadMore is passed through to the response listener, so that listener knows whether to
        // append or replace.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, param, new CommentsResponseListener(this, loadMore), new CommentsErrorListener(this));


        // The spinner is shown before queuing, and both the response listener and the error
        // listener hide it again.
        showProgress();
        MyApplication.getInstance().addToRequestQueue(request);
    }

    public void reloadComments() {
        loadComments(false);
    }

    public void showAddCommentDialog() {
        // Theme index 0 picks the light dialog style; any other index picks the dark one.
        boolean isLight = ThemeManager.getInstance().getCurrentTheme() == 0;
        final com.rey.material.app.Dialog.Builder builder = new CommentDialogListener(this, isLight ? R.style.SimpleDialogLight : R.style.SimpleDialog);

        builder.title("نظر خود را بیان بفرمایید");
        builder.positiveAction("ثبت");
        builder.negativeAction("بیخیال");
        builder.contentView(R.layout.dialog_comment);
        dialog = DialogFragment.newInstance(builder);
        // Shown through the host activity's fragment manager, which relies on the activity stored
        // by BaseFragment.onCreate.
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    public void submitComment(String text) {
        JSONObject param = new JSONObject();

        try {
            // As in loadComments, a null current user makes this line throw.
            param.put("userMobile", MyApplication.getInstance().getCurrentUser().getMobile());
            param.put("message", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppHelper.buildServerUrl(R.string.server_AddComment);
        // Both the success callback and the failure callback receive this fragment, so they can
        // reach its fields.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, param, new CommentPostListener(this), new CommentErrorListener(this));

        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comments, container, false);

        commentsView = (RecyclerView) rootView.findViewById(R.id.list_comments);

        View fab = rootView.findViewById(R.id.fab_add_comment);
        // A new listener is created on each view creation, and it holds only this fragment.
        fab.setOnClickListener(new AddCommentClickListener(this));

        listProgressView = (ProgressView) rootView.findViewById(R.id.list_progress);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Created before the first load, because CommentsResponseListener writes the current page
        // into it.
        scrollListener = new CommentLoadMoreListener(this);
        commentsView.addOnScrollListener(scrollListener);
        commentAdapter = new CommentAdapter(activity);

        // The last spacing value is 80dp converted to pixels for this activity's display density.
        commentsView.addItemDecoration(new SpacingItemDecoration(30, 0, com.rey.material.util.ThemeUtil.dpToPx(activity, 80)));
        commentsView.setHasFixedSize(true);

        // One LinearLayoutManager instance is shared by the scroll listener and the RecyclerView.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        scrollListener.setLayoutManager(layoutManager);
        commentsView.setLayoutManager(layoutManager);

        commentsView.setAdapter(commentAdapter);

        // The first page loads only after the adapter and scroll listener exist, because the
        // response listener writes into both.
        reloadComments();
    }
}
