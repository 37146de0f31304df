/*
 * Opens MyOffsActivity from the slider screen when the attached view is clicked.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OpenMyOffsClickListener2 implements View.OnClickListener {
    final SliderActivity2 activity;

    OpenMyOffsClickListener2(SliderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyOffsActivity.class));
    }
}
