package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

/**
 * Retry action for a failed sign-up; resubmits the form.
 */
class SignUpRetryClickListener2 implements View.OnClickListener {
    final SignUpErrorListener2 owner;

    SignUpRetryClickListener2(SignUpErrorListener2 signUpErrorListener2) {
        this.owner = signUpErrorListener2;
    }

    @Override
    public void onClick(View v) {
        owner.activity.submitSignUp();
    }
}
