/*
 * On a failed user request it closes the progress dialog, ignoring failures such as a dialog that
 * is already gone. It then logs the error and shows a snackbar whose retry is a
 * RetryClickListener, with sendError set.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

class UserErrorListener implements com.android.volley.Response.ErrorListener {
    final UserActivity activity;
    final DialogFragment dialog;

    UserErrorListener(UserActivity userActivity, DialogFragment dialogFragment) {
        this.activity = userActivity;
        this.dialog = dialogFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            dialog.dismiss();
        } catch (Exception ignore) {
        }
        AppLogger.logErrorResponse(error);
        activity.showSnackbar("مشکلی در بارگذاری اطلاعات پیش آمد", new RetryClickListener(this), true);
    }

}
