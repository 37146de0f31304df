/*
 * Handles the segments reply. An error key closes the wheel and reports the server's message as a
 * failure. Otherwise the segments and the options string are stored on the dialog, and the page is
 * loaded if the window has already been measured.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.android.volley.Response;
import com.rey.material.app.DialogFragment;

import com.ixdeza.pizzatirazhe.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class WheelResponseListener implements Response.Listener<JSONObject> {

    final WheelDialog dialog;
    final DialogFragment fragment;

    WheelResponseListener(WheelDialog dialog, DialogFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("onResponse", "" + response);
        try {
            fragment.dismiss();
        } catch (Exception ignore) {
        }
        if (response.has("error")) {
            dialog.dismiss();
            try {
                if (dialog.callback != null)
                    dialog.callback.onFailure("" + response.getString("error"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            dialog.segments = response.getJSONArray("segments");
            dialog.wheelParams = dialog.buildWheelParams(dialog.segments, dialog.wheelWidth / 2);
            AppLogger.info("option", "" + dialog.wheelParams);
            // If wheelHeight is still -1, onWindowFocusChanged has not run yet. It will then load
            // the page itself, and because wheelParams is now set, the real options get injected.
            if (dialog.wheelHeight != -1) {
                dialog.webView.loadUrl("file:///android_asset/wheel/wheel.html");
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

}
