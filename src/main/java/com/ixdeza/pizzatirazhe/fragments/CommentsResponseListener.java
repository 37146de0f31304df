/*
 * Applies a successful comment-list response to its CommentFragment. It parses the array, then
 * replaces or appends the adapter's items according to the append flag chosen by loadComments.
 * Finally it refreshes the list and advances the fragment's offset.
 */
package com.ixdeza.pizzatirazhe.fragments;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.classes.AppHelper;

import org.json.JSONArray;

class CommentsResponseListener implements Response.Listener<JSONArray> {
    final CommentFragment fragment;
    final boolean append;

    CommentsResponseListener(CommentFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onResponse(JSONArray jsonArray) {
        fragment.hideProgress();
        if (append) {
            fragment.commentAdapter.addComments(AppHelper.parseComments(jsonArray));
        } else {
            fragment.commentAdapter.setComments(AppHelper.parseComments(jsonArray));
        }

        // Rebinds the whole list in both the append and replace cases.
        fragment.commentAdapter.notifyDataSetChanged();

        // The post-increment passes the old offset; for example, after the first page
        // setCurrentPage gets 0 and offset becomes 1.
        fragment.scrollListener.setCurrentPage(fragment.offset++);
    }
}
