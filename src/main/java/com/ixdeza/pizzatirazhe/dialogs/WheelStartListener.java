/*
 * Start button handler. It disables the button, so the button cannot start a second spin, and
 * calls the page's startSpin function through a javascript: URL.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.view.View;

import com.ixdeza.pizzatirazhe.logging.AppLogger;

class WheelStartListener implements View.OnClickListener {

    final WheelDialog dialog;

    WheelStartListener(WheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppLogger.info("onClick", "OK");
        dialog.startButton.setEnabled(false);
        dialog.webView.loadUrl("javascript:startSpin();");
        AppLogger.info("onClick", "after startSpin");
    }
}
