/*
 * Handles the server's reply to a comment submission. It first tears down the fragment's dialog
 * and progress view, then reads "result" to choose between an error toast and a reload of the
 * comments with a confirmation toast.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class CommentPostListener implements Response.Listener<JSONObject> {

    final CommentFragment commentFragment;

    CommentPostListener(CommentFragment commentFragment) {
        this.commentFragment = commentFragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {


        try {
            commentFragment.dialog.dismiss();
        } catch (Exception ex) {
        }

        commentFragment.dialogProgressView.stop();


        // Only a result of 2 counts as failure and returns before reloading. Any other value, or a
        // missing or non-integer "result" (whose JSONException is only printed), falls through to
        // the success path.
        try {
            if (jsonObject.getInt("result") == 2) {
                Toast.makeText(commentFragment.activity, "مشکلی در ثبت نظر به وجود آمد\n", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        commentFragment.reloadComments();
        Toast.makeText(commentFragment.activity, "نظر شما ثبت شد و پس از بررسی منتشر خواهد شد", Toast.LENGTH_LONG).show();
    }
}
