/*
 * Runs when the order-confirmation dialog is dismissed and opens the submit activity's checkout
 * dialog. It reaches that activity through the response listener that created it.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.DialogInterface;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

class SubmitOrderDismissListener implements AppHelper.OnDismissCallback {

    final OrderSubmitResponseListener owner;

    SubmitOrderDismissListener(OrderSubmitResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.showCheckoutDialog();
    }
}
