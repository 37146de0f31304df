/*
 * Asks for confirmation before an order is submitted. The dialog's confirm action is a
 * ConfirmDismissListener that submits the order, and its remaining callbacks are null.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

class SubmitClickListener implements android.view.View.OnClickListener {
    final SubmitOrderActivity activity;

    SubmitClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.showCustomDialog(activity, null, "برای ثبت سفارشتان مطمئن هستید؟", "بله", "لغو",
                new ConfirmDismissListener(this), null, null);
    }
}
