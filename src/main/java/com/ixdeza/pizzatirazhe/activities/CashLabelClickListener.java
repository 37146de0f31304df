/*
 * Makes a tap on the cash label act as a tap on the cash radio button, so that button's own
 * listeners run.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class CashLabelClickListener implements View.OnClickListener {

    final SubmitOrderActivity activity;

    CashLabelClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rbCash.performClick();
    }
}
