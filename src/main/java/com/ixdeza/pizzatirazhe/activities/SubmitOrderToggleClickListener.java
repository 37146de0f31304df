package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class SubmitOrderToggleClickListener implements View.OnClickListener {
    final SubmitOrderActivity activity;
    final boolean checked;

    SubmitOrderToggleClickListener(SubmitOrderActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder(checked);
    }
}
