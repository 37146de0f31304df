/*
 * Handles a failed edit-info request: closes the progress dialog, shows a snackbar with a retry
 * action and logs the Volley error.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

class EditInfoErrorListener implements Response.ErrorListener {
    final UserActivity activity;
    final DialogFragment dialog;

    EditInfoErrorListener(UserActivity activity, DialogFragment dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Dismissal errors are swallowed so the snackbar and the logging still run even when the
        // dialog is already gone.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        activity.showSnackbar("مشکلی در ویرایش اطلاعات شما پیش آمد.",
                new WrappedRetryClickListener(this), false);
        AppLogger.logErrorResponse(volleyError);
    }
}
