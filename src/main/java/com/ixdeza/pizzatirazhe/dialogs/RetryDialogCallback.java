/*
 * Retry button handler for the wheel's load-error dialog. It closes that dialog and calls
 * requestSegments again, which shows a new progress dialog and resends the request.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.rey.material.app.DialogFragment;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

class RetryDialogCallback implements AppHelper.OnActionClickedListener {

    final WheelErrorListener errorListener;

    RetryDialogCallback(WheelErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onActionClicked(DialogFragment fragment) {
        fragment.dismiss();
        errorListener.dialog.requestSegments();
    }

}
