/*
 * Opens the login screen from the sign-up screen when the view is clicked.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class SignUpToLoginListener implements View.OnClickListener {
    final SingUpActivity activity;
    SignUpToLoginListener(SingUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LogInActivity.class));
    }
}
