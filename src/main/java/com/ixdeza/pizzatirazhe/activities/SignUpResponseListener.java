/*
 * Handles the sign-up request's JSON reply: it closes the activity's progress dialog and shows the
 * server message when the reply has an error key. Otherwise it stores the returned subscription
 * code on the pending user and opens the verification dialog for that user.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.dialogs.VerificationDialog;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class SignUpResponseListener implements com.android.volley.Response.Listener<JSONObject> {

    final SingUpActivity activity;

    SignUpResponseListener(SingUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("onResponse", "" + response);
        // The dialog is closed before parsing, so it closes on every reply, even one that fails to
        // parse.
        activity.dismissDialog();
        try {
            // Only the presence of the error key counts, not its value.
            if (response.has("error")) {
                AppHelper.showSimpleMessage(response.getString("message"), activity);
            } else {
                // On success the subscription code is required. If it is missing, the
                // JSONException is only logged and no verification dialog appears.
                activity.user.setSubscriptionCode(response.getInt("subscriptionCode"));
                new VerificationDialog(activity, activity.user, false).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
