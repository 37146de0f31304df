/*
 * Forwards a click to the owning activity's refreshNetworkState, so a view can trigger a
 * network-state refresh.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class BaseActivityClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshNetworkState();
    }
}
