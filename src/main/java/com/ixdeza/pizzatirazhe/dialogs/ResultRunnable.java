/*
 * Main-thread task posted by ResultConfirmCallback; it hands the confirmed wheel result it holds
 * to WheelDialog.notifyResult.
 */
package com.ixdeza.pizzatirazhe.dialogs;

class ResultRunnable implements Runnable {

    final ResultConfirmCallback confirmCallback;

    ResultRunnable(ResultConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void run() {
        confirmCallback.bridge.dialog.notifyResult(confirmCallback.result);
    }

}
