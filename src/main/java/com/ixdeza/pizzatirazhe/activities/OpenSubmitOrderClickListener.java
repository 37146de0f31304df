/*
 * Opens SubmitOrderActivity from the cart for a result under request code 2020, which the cart
 * must match when handling the result.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OpenSubmitOrderClickListener implements View.OnClickListener {
    final CartActivity activity;

    OpenSubmitOrderClickListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SubmitOrderActivity.class);
        activity.startActivityForResult(intent, 2020);
    }
}
