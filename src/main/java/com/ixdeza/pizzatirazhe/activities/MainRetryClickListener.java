/*
 * Retry action for a main data failure: a tap calls the activity's onNetworkAvailable to request
 * the data again.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class MainRetryClickListener implements View.OnClickListener {

    final MainErrorListener owner;

    MainRetryClickListener(MainErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onNetworkAvailable();
    }
}
