/*
 * Routes JavaScript console output from the wheel page into the app's debug log as message, line
 * number and source. Returning true marks each message as handled.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.ixdeza.pizzatirazhe.logging.AppLogger;

class WheelChromeClient extends WebChromeClient {

    final WheelDialog dialog;

    WheelChromeClient(WheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cmsg) {
        AppLogger.debug("WebLog", String.format("%s @ %d: %s", cmsg.message(), cmsg.lineNumber(), cmsg.sourceId()));
        return true;
    }
}
