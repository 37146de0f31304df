/*
 * Handles a failed comment-submission request. It logs the Volley error, closes the owning
 * CommentFragment's dialog, stops its progress view and shows a long error toast, reaching all of
 * these through the fragment's fields.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class CommentErrorListener implements Response.ErrorListener {

    final CommentFragment commentFragment;

    CommentErrorListener(CommentFragment commentFragment) {
        this.commentFragment = commentFragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppLogger.logErrorResponse(volleyError);

        // Any exception from dismissing is swallowed, so the progress view is still stopped and
        // the toast still shown.
        try {
            commentFragment.dialog.dismiss();
        } catch (Exception ex) {
        }

        commentFragment.dialogProgressView.stop();
        Toast.makeText(commentFragment.activity, "مشکلی در ثبت نظر پیش آمد", Toast.LENGTH_LONG).show();
    }
}
