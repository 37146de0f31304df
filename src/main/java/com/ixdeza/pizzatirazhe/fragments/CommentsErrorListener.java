/*
 * Handles a failed comment-list request. It hides the list spinner and logs the server's response
 * body when one arrived. It then shows a snackbar on the host activity whose action reloads the
 * comments from the first page.
 */
package com.ixdeza.pizzatirazhe.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class CommentsErrorListener implements Response.ErrorListener {
    final CommentFragment fragment;

    CommentsErrorListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.hideProgress();

        // With no network response or no body, nothing is logged, but the snackbar is still shown.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            String body = new String(volleyError.networkResponse.data);
            // If the body contains "<body", only the text from that point on is logged; otherwise
            // the whole body is logged.
            int bodyStart = body.indexOf("<body");
            AppLogger.error("onFailure", "" + (bodyStart >= 0 ? body.substring(bodyStart) : body));
        }

        // The retry action holds this listener and reaches the fragment through its field.
        fragment.activity.showSnackbar("مشکلی در بارگذاری نظرات پیش آمد", new RetryClickListener(this), true);
    }
}
