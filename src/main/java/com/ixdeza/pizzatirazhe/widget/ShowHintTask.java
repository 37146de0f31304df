package com.ixdeza.pizzatirazhe.widget;

import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * Shows the hint of an empty field in the larger bold size, as the field's text watcher does once
 * the field is emptied again.
 */
class ShowHintTask implements Runnable {

    final EditText editText;

    ShowHintTask(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        android.widget.EditText input = editText.getInputView();
        // Checked when the task runs, so text typed before then keeps its size.
        if (input.getText().length() == 0) {
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Keeps the current typeface family and only adds bold.
            input.setTypeface(input.getTypeface(), Typeface.BOLD);
        }
    }
}
