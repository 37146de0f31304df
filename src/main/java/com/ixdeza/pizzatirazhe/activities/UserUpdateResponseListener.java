/*
 * Handles the reply to a user edit, closing the progress dialog first. A reply whose result is 1
 * saves the edited user locally and shows a success message. Any other reply, including one
 * without result, shows a snackbar whose retry resubmits the edit, with sendError off.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

class UserUpdateResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final UserActivity activity;
    final DialogFragment dialog;
    final User user;

    UserUpdateResponseListener(UserActivity userActivity, DialogFragment dialogFragment, User user) {
        this.activity = userActivity;
        this.dialog = dialogFragment;
        this.user = user;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("onResponse", "" + response);
        try {
            dialog.dismiss();
        } catch (Exception ignore) {
        }

        try {
            // A non-numeric result makes getInt throw; that JSONException is only printed, so the
            // user sees neither message nor snackbar.
            if (response.has("result") && response.getInt("result") == 1) {
                activity.saveUserLocally(user);
                AppHelper.showSimpleMessage("اطلاعات شما با موفقیت ویرایش شد", activity);
            } else {
                activity.showSnackbar("مشکلی در ویرایش اطلاعات شما پیش آمد.", new UserRetryClickListener(this), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
