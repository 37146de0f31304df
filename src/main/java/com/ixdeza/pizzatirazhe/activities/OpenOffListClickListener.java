/*
 * Opens OffListActivity from the slider screen when the attached view is clicked.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OpenOffListClickListener implements View.OnClickListener {
    final SliderActivity2 activity;

    OpenOffListClickListener(SliderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, OffListActivity.class));
    }
}
