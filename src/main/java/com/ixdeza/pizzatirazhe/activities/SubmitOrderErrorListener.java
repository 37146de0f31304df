/*
 * Handles a failed order or prize submission by closing the waiting dialog, logging the error and
 * showing a snackbar whose action repeats the submission.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

class SubmitOrderErrorListener implements Response.ErrorListener {

    final SubmitOrderActivity activity;
    final DialogFragment fragment;
    final boolean prize;

    SubmitOrderErrorListener(SubmitOrderActivity activity, DialogFragment fragment, boolean prize) {
        this.activity = activity;
        this.fragment = fragment;
        this.prize = prize;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            fragment.dismiss();
        } catch (Exception ex) {
        }
        AppLogger.logErrorResponse(error);
        // The prize flag picks the message text. The same flag is kept in RetrySubmitClickListener
        // so the retry submits the same kind of request.
        String message = prize ? "مشکلی در ثبت جایزه پیش آمد" : "مشکلی در ثبت سفارش پیش آمد";
        activity.showSnackbar(message, new RetrySubmitClickListener(this), false);
    }
}
