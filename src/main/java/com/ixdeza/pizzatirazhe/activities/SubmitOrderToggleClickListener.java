/*
 * Click handler that submits the order. The prize flag fixed at construction is passed to
 * submitOrder on every click.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class SubmitOrderToggleClickListener implements View.OnClickListener {
    final SubmitOrderActivity activity;
    final boolean prize;

    SubmitOrderToggleClickListener(SubmitOrderActivity activity, boolean prize) {
        this.activity = activity;
        this.prize = prize;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder(prize);
    }
}
