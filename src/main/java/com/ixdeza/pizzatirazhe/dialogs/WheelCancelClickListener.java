/*
 * Cancel button handler of a WheelDialog: it dismisses the dialog and, when a callback is set,
 * passes null to its onResult.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.view.View;

class WheelCancelClickListener implements View.OnClickListener {
    final WheelDialog dialog;
    WheelCancelClickListener(WheelDialog dialog) {
    this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onResult(null);
        }
    }
}
