/*
 * Retry action for a failed messages load: a tap calls the messages activity's onNetworkAvailable
 * to fetch them again.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class MessageRetryClickListener implements View.OnClickListener {
    final MessageErrorListener owner;

    MessageRetryClickListener(MessageErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onNetworkAvailable();
    }
}
