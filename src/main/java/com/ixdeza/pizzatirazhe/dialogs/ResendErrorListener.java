/*
 * Handles a failed resend request: it closes the progress dialog, logs the error and shows a
 * snackbar whose retry action sends the request again.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

class ResendErrorListener implements com.android.volley.Response.ErrorListener {
    final VerificationDialog verificationDialog;
    final DialogFragment fragment;

    ResendErrorListener(VerificationDialog verificationDialog, DialogFragment fragment) {
        this.verificationDialog = verificationDialog;
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Any exception from dismiss is ignored, so the error is still logged and the snackbar
            // still appears.
            fragment.dismiss();
        } catch (Exception ignored) {
        }
        AppLogger.logErrorResponse(error);
        verificationDialog.activity.showSnackbar("مشکلی در ورود شما پیش آمد.", new RetryClickListener(this), false);
    }
}
