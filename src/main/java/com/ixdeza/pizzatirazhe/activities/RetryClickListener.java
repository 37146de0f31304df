package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

/**
 * Snackbar action for UserErrorListener. Retrying simply reruns the activity's onNetworkAvailable
 * hook.
 */
class RetryClickListener implements View.OnClickListener {
    final UserErrorListener owner;

    RetryClickListener(UserErrorListener userErrorListener) {
        this.owner = userErrorListener;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onNetworkAvailable();
    }
}
