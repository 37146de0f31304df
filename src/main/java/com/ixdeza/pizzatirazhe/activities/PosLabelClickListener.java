/*
 * Makes a tap on the POS label act as a tap on the POS radio button, so that button's own
 * listeners run.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class PosLabelClickListener implements View.OnClickListener {

    final SubmitOrderActivity activity;

    PosLabelClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rbPos.performClick();
    }
}
