/*
 * Routes the alert's negative button to the owning runnable's cancel listener, so pressing it runs
 * the same handler as cancelling the dialog.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.content.DialogInterface;

class AlertCancelClickListener implements DialogInterface.OnClickListener {
    final ShowAlertRunnable owner;

    AlertCancelClickListener(ShowAlertRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.cancelListener != null) {
            owner.cancelListener.onCancel(dialog);
        }
    }
}
