/*
 * Starts sign-up when the button is pressed and the activity's inputs pass validation.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

class SignUpClickListener implements View.OnClickListener {
    final SingUpActivity activity;

    SignUpClickListener(SingUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when validation fails. The progress dialog is stored on the activity
        // before the request is sent.
        if (activity.validateInputs()) {
            activity.progressDialog = AppHelper.createProgressDialog(activity);
            activity.submitSignUp();
        }
    }
}
