package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

    final SubmitOrderActivity activity;

    ForwardClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rbCash.performClick();
    }
}
