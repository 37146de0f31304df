/*
 * Opens MyOrdersActivity from the slider screen when the attached view is clicked.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OpenMyOrdersClickListener2 implements View.OnClickListener {
    final SliderActivity2 activity;

    OpenMyOrdersClickListener2(SliderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyOrdersActivity.class));
    }
}
