/*
 * Runs on the main thread once per second of a resend countdown, writing the label saved by
 * DisableResendTask followed by the remaining seconds in parentheses.
 */
package com.ixdeza.pizzatirazhe.dialogs;

class CountdownTextTask implements Runnable {
    final VerificationDialog.CountdownTask countdown;
    final VerificationDialog dialog;

    CountdownTextTask(VerificationDialog.CountdownTask countdown, VerificationDialog dialog) {
        this.countdown = countdown;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // With a saved label of "X" and 42 seconds left this shows "X(42)"; text is only set once
        // DisableResendTask has run, which is queued ahead of the first tick.
        dialog.resendButton.setText(countdown.text + "(" + String.valueOf(countdown.seconds) + ")");
    }
}
