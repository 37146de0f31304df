package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {

    final MainErrorListener owner;

    RetryClickListener2(MainErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onNetworkAvailable();
    }
}
