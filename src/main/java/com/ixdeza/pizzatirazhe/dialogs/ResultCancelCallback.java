/*
 * Handles the decline button of the prize dialog. Instead of a result, it reports a failure with a
 * fixed message through the wheel's callback.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.rey.material.app.DialogFragment;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

class ResultCancelCallback implements AppHelper.OnActionClickedListener {

    final WheelDialog.WheelJsBridge bridge;

    ResultCancelCallback(WheelDialog.WheelJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onActionClicked(DialogFragment fragment) {
        bridge.dialog.callback.onFailure("جایزه شما توسط خودتان لغو شد");
    }

}
