/*
 * Click handler that starts MainActivity from the SliderActivity it was built with, without
 * finishing that activity.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OpenMainClickListener implements View.OnClickListener {
    final SliderActivity activity;

    OpenMainClickListener(SliderActivity sliderActivity) {
        super();
        this.activity = sliderActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
