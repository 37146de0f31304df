/*
 * Receives a code delivered through the application's verification listeners, shows it in the
 * input field and submits it at once without waiting for the send button.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.ixdeza.pizzatirazhe.MyApplication;

class SmsCodeListener implements MyApplication.VerificationCodeListener {
    final VerificationDialog dialog;

    SmsCodeListener(VerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCodeReceived(int code) {
        dialog.codeInput.setText(String.valueOf(code));
        dialog.sendCode(code);
    }
}
