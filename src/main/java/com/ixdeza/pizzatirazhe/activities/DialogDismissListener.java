/*
 * When the failure-reason dialog from the prize wheel is dismissed, sends the user on to the
 * orders screen through the owning wheel listener.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.DialogInterface;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

class DialogDismissListener implements AppHelper.OnDismissCallback {
    final WheelResultListener owner;

    DialogDismissListener(WheelResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.navigateToOrders();
    }
}
