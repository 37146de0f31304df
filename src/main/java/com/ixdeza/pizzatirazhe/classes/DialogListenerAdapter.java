/*
 * Dialog builder that forwards negative, positive and dismiss events to callbacks given at
 * construction. Any of these callbacks may be null.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.content.DialogInterface;

import com.rey.material.app.DialogFragment;

final class DialogListenerAdapter extends com.rey.material.app.SimpleDialog.Builder {

    final AppHelper.OnDismissCallback dismissCallback;
    final AppHelper.OnActionClickedListener positiveCallback;
    final AppHelper.OnActionClickedListener negativeCallback;

    DialogListenerAdapter(int styleId, AppHelper.OnDismissCallback dismissCallback, AppHelper.OnActionClickedListener positiveCallback, AppHelper.OnActionClickedListener negativeCallback) {
        super(styleId);
        this.dismissCallback = dismissCallback;
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialog) {
        // The negative callback runs before the builder's default handling, which always follows.
        if (this.negativeCallback != null) {
            this.negativeCallback.onActionClicked(dialog);
        }
        super.onNegativeActionClicked(dialog);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialog) {
        // A positive callback replaces the builder's default positive handling; either way the
        // dialog is dismissed afterwards.
        if (this.positiveCallback != null) {
            this.positiveCallback.onActionClicked(dialog);
        } else {
            super.onPositiveActionClicked(dialog);
        }
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the callback runs here; the builder's own onDismiss is not called.
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismiss(dialog);
        }
    }
}
