/*
 * Used for the no-prize outcome. When its one-button notice is dismissed, the wheel result JSON
 * goes through WheelDialog.notifyResult to the caller's WheelCallback.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.content.DialogInterface;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

import org.json.JSONObject;

class ResultDismissListener implements AppHelper.OnDismissCallback {

    final WheelDialog.WheelJsBridge bridge;
    final JSONObject result;

    ResultDismissListener(WheelDialog.WheelJsBridge bridge, JSONObject result) {
        this.bridge = bridge;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        bridge.dialog.notifyResult(result);
    }

}
