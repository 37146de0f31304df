package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

/**
 * Snackbar action for UserErrorListener. Retrying reruns the activity's onNetworkAvailable hook
 * and loads the districts again.
 */
class RetryClickListener implements View.OnClickListener {
    final UserErrorListener owner;

    RetryClickListener(UserErrorListener userErrorListener) {
        this.owner = userErrorListener;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onNetworkAvailable();
        owner.activity.loadDistricts();
    }
}
