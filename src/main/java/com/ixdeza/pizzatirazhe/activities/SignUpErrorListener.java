/*
 * Handles a failed sign-up request by closing the progress dialog, offering a retry snackbar that
 * resubmits, and then logging the server's reply.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class SignUpErrorListener implements com.android.volley.Response.ErrorListener {
    final SingUpActivity activity;

    SignUpErrorListener(SingUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.dismissDialog();
        activity.showSnackbar("مشکلی در ثبت نام شما پیش آمد.", new SignUpRetryClickListener(this), false);
        // networkResponse is null when no reply arrived, such as on a timeout; the resulting
        // exception drops to the catch, which logs only the error.
        try {
            String body = new String(error.networkResponse.data);
            // Log only the HTML body part when the server returned an HTML page
            if (body.contains("<body")) {
                AppLogger.info("onErrorResponse", error + "\n" + body.substring(body.indexOf("<body")));
            } else {
                AppLogger.info("onErrorResponse", error + "\n" + body + " FF");
            }
        } catch (Exception e) {
            AppLogger.info("onErrorResponse", "" + error);
        }
    }
}
