/*
 * Snackbar retry action after a failed submission; it resubmits with the same prize flag as the
 * failed request.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class RetrySubmitClickListener implements View.OnClickListener {

    final SubmitOrderErrorListener owner;

    RetrySubmitClickListener(SubmitOrderErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.submitOrder(owner.prize);
    }
}
