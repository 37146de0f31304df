/*
 * Click handler that opens MyOrdersActivity, using the SliderActivity it holds as the intent
 * context and the starting activity.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OpenMyOrdersClickListener implements View.OnClickListener {
    final SliderActivity activity;

    OpenMyOrdersClickListener(SliderActivity sliderActivity) {
        super();
        this.activity = sliderActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyOrdersActivity.class));
    }
}
