/*
 * Handles a tap on the resend button by requesting a new code and disabling the button at once, so
 * repeated taps cannot queue extra requests before the countdown starts.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final VerificationDialog dialog;

    ResendClickListener(VerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.resendCode();
        dialog.resendButton.setEnabled(false);
    }
}
