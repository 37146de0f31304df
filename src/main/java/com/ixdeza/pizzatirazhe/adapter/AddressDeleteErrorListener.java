package com.ixdeza.pizzatirazhe.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

/**
 * Handles a failed delete request by closing the progress dialog and logging the error, without
 * touching the address list.
 */
class AddressDeleteErrorListener implements Response.ErrorListener {

    final AddressAdapter owner;
    final DialogFragment dialog;

    AddressDeleteErrorListener(AddressAdapter owner, DialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Guarded so that a failing dismiss does not stop the logging below.
        try {
            dialog.dismiss();
        } catch (Exception ignored) {}

        try {
            // With no network response this throws, and the catch logs only the error. An HTML
            // body is logged from its body tag onward.
            String body = new String(error.networkResponse.data);

            if (body.contains("<body")) {
                AppLogger.info("onErrorResponse", "" + error + "\n" + body.substring(body.indexOf("<body")));
            }
            else {
                AppLogger.info("onErrorResponse", "" + error + "\n" + body + " FF");
            }
        } catch (Exception ignored) {
            AppLogger.info("onErrorResponse", ""+ error);
        }
    }
}
