/*
 * After each page load, calls setupWheel with the current options and marks the page loaded. If
 * the options are not built yet, setupWheel receives null.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WheelWebViewClient extends WebViewClient {

    final WheelDialog dialog;

    WheelWebViewClient(WheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        dialog.webView.loadUrl("javascript:setupWheel(" + dialog.wheelParams + ");");
        dialog.pageLoaded = true;
    }
}
