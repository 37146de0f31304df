/*
 * Retry action of the resend error snackbar; it repeats the resend request through the error
 * listener's dialog and disables the resend button, just as a direct tap does.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ResendErrorListener resendListener;

    RetryClickListener(ResendErrorListener resendListener) {
        this.resendListener = resendListener;
    }

    @Override
    public void onClick(View v) {
        resendListener.verificationDialog.resendCode();
        resendListener.verificationDialog.resendButton.setEnabled(false);
    }
}
