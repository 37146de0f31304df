/*
 * Handles a failed verification request by closing the progress dialog, logging the error and
 * showing a fixed message in a simple dialog on the activity. The verification dialog stays open,
 * so the code can be sent again.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

class VerifyErrorListener implements com.android.volley.Response.ErrorListener {
    final VerificationDialog verificationDialog;
    final DialogFragment fragment;

    VerifyErrorListener(VerificationDialog verificationDialog, DialogFragment fragment) {
        this.verificationDialog = verificationDialog;
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Any exception from dismiss is ignored, so the error is still logged and the message
            // still shown.
            fragment.dismiss();
        } catch (Exception ignored) {
        }
        AppLogger.logErrorResponse(error);
        AppHelper.showSimpleMessage("مشکلی در فعال سازی اشتراک شما پیش آمد",
                verificationDialog.activity);
    }
}
