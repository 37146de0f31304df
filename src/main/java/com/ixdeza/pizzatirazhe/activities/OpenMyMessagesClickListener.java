/*
 * Opens MyMessageActivity from the slider screen when the attached view is clicked.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OpenMyMessagesClickListener implements View.OnClickListener {
    final SliderActivity2 activity;

    OpenMyMessagesClickListener(SliderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyMessageActivity.class));
    }
}
