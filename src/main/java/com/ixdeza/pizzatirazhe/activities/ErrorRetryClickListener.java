/*
 * Retry action owned by an OrdersErrorListener: a tap calls its activity's onNetworkAvailable to
 * load again.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
    final OrdersErrorListener owner;

    ErrorRetryClickListener(OrdersErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onNetworkAvailable();
    }
}
