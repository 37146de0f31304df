/*
 * Handles the send button by parsing the typed code as an integer and submitting it, or by marking
 * the field with an error when the text is empty or not a number.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {
    final VerificationDialog dialog;

    VerifyClickListener(VerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int inputCode;
        try {
            // For example, "4821" becomes 4821, while "12a" or "" throws NumberFormatException and
            // nothing is sent.
            inputCode = Integer.valueOf(dialog.codeInput.getText().toString());
        } catch (NumberFormatException e) {
            dialog.codeInput.setError("کد وارد شده اشتباه است");
            return;
        }
        dialog.sendCode(inputCode);
    }
}
