/*
 * Opens SingUpActivity from the login screen when the attached view is clicked.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OpenSignUpClickListener implements View.OnClickListener {
    final LogInActivity activity;

    OpenSignUpClickListener(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SingUpActivity.class));
    }
}
