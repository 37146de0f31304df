/*
 * Posted once when a CountdownTask is constructed; it disables the resend button and saves its
 * current label so each later tick can append the seconds to it.
 */
package com.ixdeza.pizzatirazhe.dialogs;

class DisableResendTask implements Runnable {
    final VerificationDialog.CountdownTask countdown;
    final VerificationDialog dialog;

    DisableResendTask(VerificationDialog.CountdownTask countdown, VerificationDialog dialog) {
        this.countdown = countdown;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.resendButton.setEnabled(false);
        // The label is read here, before any tick has rewritten it, so the saved prefix holds no
        // earlier count.
        countdown.text = dialog.resendButton.getText().toString();
    }
}
