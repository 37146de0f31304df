package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class ForwardSecondClickListener implements View.OnClickListener {

    final SubmitOrderActivity activity;

    ForwardSecondClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rbPos.performClick();
    }
}
