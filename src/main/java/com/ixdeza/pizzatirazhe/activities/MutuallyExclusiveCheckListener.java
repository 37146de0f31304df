/*
 * Keeps the cash and POS radio buttons mutually exclusive.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.widget.CompoundButton;

class MutuallyExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SubmitOrderActivity activity;

    MutuallyExclusiveCheckListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only check events act: each button is set to whether it is the sender. The other
        // button's resulting uncheck event returns here with no effect.
        if (isChecked) {
            activity.rbCash.setChecked(activity.rbCash == buttonView);
            activity.rbPos.setChecked(activity.rbPos == buttonView);
        }
    }
}
