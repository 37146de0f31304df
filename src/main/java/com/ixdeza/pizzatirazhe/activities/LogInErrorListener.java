/*
 * Handles a failed login request by closing the waiting dialog, showing a snackbar whose action
 * retries through RetryLogInClickListener, and logging the error.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

class LogInErrorListener implements Response.ErrorListener {

    final LogInActivity activity;
    final DialogFragment fragment;

    LogInErrorListener(LogInActivity activity, DialogFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed dismiss is ignored so the snackbar still appears.
        try {
            fragment.dismiss();
        } catch (Exception ex) {
        }
        activity.showSnackbar("مشکلی در ورود شما پیش آمد.", new RetryLogInClickListener(this), false);
        AppLogger.logErrorResponse(error);
    }
}
