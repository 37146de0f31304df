/*
 * Posted to the main thread once the countdown reaches zero; it replaces the "label(n)" text with
 * the resource label and re-enables the button so another code can be requested.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.ixdeza.pizzatirazhe.R;

class ResetResendTask implements Runnable {
    final VerificationDialog.CountdownTask countdown;
    final VerificationDialog dialog;

    ResetResendTask(VerificationDialog.CountdownTask countdown, VerificationDialog dialog) {
        this.countdown = countdown;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.resendButton.setText(R.string.verification_dialog_resend);
        dialog.resendButton.setEnabled(true);
    }
}
