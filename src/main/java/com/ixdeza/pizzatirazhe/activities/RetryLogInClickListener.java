/*
 * Snackbar retry action after a login failure: a tap sends the login request again without
 * repeating the mobile-number check.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class RetryLogInClickListener implements View.OnClickListener {

    final LogInErrorListener errorListener;

    RetryLogInClickListener(LogInErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onClick(View v) {
        errorListener.activity.requestLogin();
    }
}
