/*
 * Handles the server's login reply once the waiting dialog is closed. A reply with an "error" key
 * shows the reply's "message" text. Otherwise the "user" object is parsed into a User with the
 * application's shared Gson, and a VerificationDialog is opened for that user.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.dialogs.VerificationDialog;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

class LogInResponseListener implements Response.Listener<JSONObject> {
    final LogInActivity activity;
    final DialogFragment fragment;

    LogInResponseListener(LogInActivity activity, DialogFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("onResponse", "received");
        try {
            fragment.dismiss();
        } catch (Exception ex) {
        }
        // A missing key throws JSONException, which is only printed, so in that case the user sees
        // nothing.
        try {
            if (response.has("error")) {
                // The text shown comes from the "message" key, not from the "error" value.
                AppHelper.showSimpleMessage(response.getString("message"), activity);
            } else {
                User user = MyApplication.getInstance()
                        .getGson()
                        .fromJson(response.getJSONObject("user").toString(), User.class);
                new VerificationDialog(
                        activity,
                        user,
                        true).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
