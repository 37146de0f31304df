/*
 * Handles the confirm button of the prize dialog. When the wheel has a callback, it posts a
 * ResultRunnable to the main looper, so the winning result JSON reaches WheelCallback.onResult on
 * the UI thread.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.os.Handler;
import android.os.Looper;

import com.rey.material.app.DialogFragment;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

import org.json.JSONObject;

class ResultConfirmCallback implements AppHelper.OnActionClickedListener {

    final WheelDialog.WheelJsBridge bridge;
    final JSONObject result;

    ResultConfirmCallback(WheelDialog.WheelJsBridge bridge, JSONObject result) {
        this.bridge = bridge;
        this.result = result;
    }

    @Override
    public void onActionClicked(DialogFragment fragment) {
        if (bridge.dialog.callback != null) {
            new Handler(Looper.getMainLooper()).post(new ResultRunnable(this));
        }
    }

}
