/*
 * Handles the server's answer to a verification request. After the progress dialog closes, a
 * response with an "error" key shows its "message" and leaves the verification dialog open.
 * Otherwise the "user" and "options" objects are deserialized with the application's Gson and
 * stored as the new session. The dialog is then closed, the finish action is broadcast and the
 * splash screen is started. A missing or malformed field ends in a generic failure message.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.content.Intent;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.activities.SplashActivity;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Options;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyResponseListener implements Response.Listener<JSONObject> {
    final VerificationDialog verificationDialog;
    final DialogFragment fragment;

    VerifyResponseListener(VerificationDialog verificationDialog, DialogFragment fragment) {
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

        try {
            // Only the key's presence is checked and its value is not read; if "message" is
            // missing, getString throws and the catch below shows the generic text.
            if (response.has("error")) {
                AppHelper.showSimpleMessage(response.getString("message"), verificationDialog.activity);
            } else {
                User user = MyApplication.getInstance().getGson().fromJson(response.getJSONObject
                        ("user").toString(), User.class);
                Options options = MyApplication.getInstance().getGson().fromJson(response.getJSONObject
                        ("options").toString(), Options.class);
                // The new session is stored before the dialog closes and before the broadcast and
                // the splash screen start.
                MyApplication.getInstance().updateSession(user, options);
                verificationDialog.dismiss();
                // Sent before SplashActivity is started, so receivers registered for this action
                // get it first.
                verificationDialog.activity.sendBroadcast(new Intent("com.ixdeza.FINISH_ACTIVITY_ACTION"));
                verificationDialog.activity.startActivity(new Intent(verificationDialog
                        .activity, SplashActivity.class));
            }
        } catch (JSONException e) {
            AppHelper.showSimpleMessage("مشکلی در فعال سازی اشتراک شما پیش آمد",
                    verificationDialog.activity);
        }
    }
}
