/*
 * Handles the confirm button of the order-confirmation dialog. It submits the order with a false
 * flag through the owning listener's activity, then dismisses the dialog.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.rey.material.app.DialogFragment;
import com.ixdeza.pizzatirazhe.classes.AppHelper;

class ConfirmDismissListener implements AppHelper.OnActionClickedListener {
    final SubmitClickListener owner;

    ConfirmDismissListener(SubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onActionClicked(DialogFragment fragment) {
        owner.activity.submitOrder(false);
        fragment.dismiss();
    }
}
