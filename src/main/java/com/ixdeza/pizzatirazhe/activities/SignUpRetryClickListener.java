/*
 * Retry action on the sign-up failure snackbar: resubmits the sign-up through the activity reached
 * via the error listener.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class SignUpRetryClickListener implements View.OnClickListener {
    final SignUpErrorListener owner;

    SignUpRetryClickListener(SignUpErrorListener errorListener) {
        this.owner = errorListener;
    }

    @Override
    public void onClick(View v) {
        owner.activity.submitSignUp();
    }
}
