/*
 * Opens the cart screen with startActivityForResult under request code 2020, so its result returns
 * to the main activity.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OpenCartClickListener implements View.OnClickListener {

    final MainActivity activity;

    OpenCartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, CartActivity.class), 2020);
    }
}
