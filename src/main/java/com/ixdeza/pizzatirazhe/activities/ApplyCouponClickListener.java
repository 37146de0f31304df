/*
 * Passes the discount code typed on the order screen to the activity to be checked.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.text.TextUtils;
import android.view.View;

class ApplyCouponClickListener implements View.OnClickListener {
    final SubmitOrderActivity activity;

    ApplyCouponClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty field is ignored, so no check is started for a blank code.
        if (TextUtils.isEmpty(activity.offCodeInput.getText())) return;
        activity.applyOffCode(
                activity.offCodeInput.getText()
                        .toString()
        );
    }
}
