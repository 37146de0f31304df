/*
 * Click handler that opens MyOffsActivity, the user's discount list, using the SliderActivity it
 * holds as the intent context.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OpenMyOffsClickListener implements View.OnClickListener {
    final SliderActivity activity;

    OpenMyOffsClickListener(SliderActivity sliderActivity) {
        super();
        this.activity = sliderActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyOffsActivity.class));
    }
}
