/*
 * Builds and drives the add-comment dialog for a CommentFragment. Once the dialog is built, it
 * takes the text input and the dialog's progress view. The positive action sends the typed text to
 * the fragment and starts that spinner, and dismissal stops it again.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.content.DialogInterface;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.widget.EditText;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.ProgressView;

class CommentDialogListener extends com.rey.material.app.SimpleDialog.Builder {

    EditText commentInput;
    final CommentFragment fragment;

    CommentDialogListener(CommentFragment fragment, int resId) {
        super(resId);
        this.fragment = fragment;
    }

    @Override
    protected void onBuildDone(com.rey.material.app.Dialog dialog) {
        // The cast requires the dialog_comment layout to use the app's own EditText widget for
        // this id.
        commentInput = (EditText) dialog.findViewById(R.id.add_product_comment_text);
        commentInput.setHint("نظر");
        commentInput.setLimits(20, 6, 250);
        // The spinner is kept on the fragment rather than here, so onPositiveActionClicked and
        // onDismiss reach it through the fragment.
        fragment.dialogProgressView = (ProgressView) dialog.findViewById(R.id.dialog_progress_view);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialog) {
        // submitComment only queues the request, so the spinner starts at once and the server's
        // answer arrives later.
        fragment.submitComment(commentInput.getText().toString());
        fragment.dialogProgressView.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // If no progress view has been stored, stop() throws, and the empty catch lets the
        // dismissal still reach super.onDismiss.
        try {
            fragment.dialogProgressView.stop();
        } catch (Exception e) {
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialog) {
        super.onNegativeActionClicked(dialog);
    }
}
