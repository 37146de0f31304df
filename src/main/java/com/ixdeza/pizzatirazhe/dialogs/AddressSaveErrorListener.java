/*
 * Handles a failed address save by closing the progress dialog and logging the failure. The
 * address list is left unchanged and nothing is shown to the user.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rey.material.app.DialogFragment;

import com.ixdeza.pizzatirazhe.logging.AppLogger;

class AddressSaveErrorListener implements Response.ErrorListener {

    final AddressDialog dialog;
    final DialogFragment fragment;

    AddressSaveErrorListener(AddressDialog dialog, DialogFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Dismiss is wrapped so that a progress dialog that is already gone cannot stop the
            // logging below.
            fragment.dismiss();
        } catch (Exception ignore) {
        }
        try {
            // With no network response, reading its data throws and the catch logs only the error.
            // HTML replies are logged from the <body tag onward, dropping the head.
            String rawData = new String(error.networkResponse.data);
            if (rawData.contains("<body")) {
                AppLogger.info("onErrorResponse", error + "\n" + rawData.substring(rawData.indexOf("<body")));
            } else {
                AppLogger.info("onErrorResponse", error + "\n" + rawData + " FF");
            }
        } catch (Exception e) {
            AppLogger.info("onErrorResponse", "" + error);
        }
    }

}
