/*
 * Sends the login request on click, but only when the activity's mobile-number check passes, so
 * failed input never reaches the request.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class LogInClickListener implements View.OnClickListener {

    final LogInActivity logInActivity;

    LogInClickListener(LogInActivity logInActivity) {
        this.logInActivity = logInActivity;
    }

    @Override
    public void onClick(View v) {
        if (logInActivity.validateMobile()) {
            logInActivity.requestLogin();
        }
    }
}
