/*
 * Click handler for the custom EditText wrapper: it moves focus to the wrapper's inner android
 * EditText and then asks the input method to show the keyboard for it.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A click anywhere on the wrapper focuses the inner field and opens the keyboard.
 */
class EditTextClickListener implements View.OnClickListener {

    final EditText editText;

    EditTextClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // The wrapper is not itself the text field, so focus and the keyboard request must target
        // the inner view.
        android.widget.EditText input = editText.getInputView();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; the keyboard request is then skipped, but focus has
        // already moved.
        if (imm != null)
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
