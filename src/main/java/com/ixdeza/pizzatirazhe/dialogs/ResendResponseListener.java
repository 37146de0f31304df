/*
 * Handles a successful resend by closing the progress dialog and starting a fresh 60-second
 * countdown on a new thread, which keeps the resend button disabled until it ends. The response
 * body is logged but not inspected.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

import org.json.JSONObject;

class ResendResponseListener implements Response.Listener<JSONObject> {
    final VerificationDialog verificationDialog;
    final DialogFragment fragment;

    ResendResponseListener(VerificationDialog verificationDialog, DialogFragment fragment) {
        this.verificationDialog = verificationDialog;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("onResponse", response + "");
        try {
            fragment.dismiss();
        } catch (Exception ignored) {
        }
        // Constructing the CountdownTask posts the disable step to the main thread before this
        // thread starts ticking.
        new Thread(verificationDialog.new CountdownTask()).start();
    }
}
