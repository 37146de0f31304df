package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

import com.ixdeza.pizzatirazhe.MyApplication;

class SubmitCancelListener implements android.view.View.OnClickListener {
    final SubmitOrderActivity activity;

    SubmitCancelListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is unregistered as a user listener before its order data is reloaded.
        MyApplication.getInstance().removeUserListener(activity);
        activity.loadOrderData();
    }
}
