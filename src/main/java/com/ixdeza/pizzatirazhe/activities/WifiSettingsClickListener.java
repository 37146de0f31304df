/*
 * Opens the system Wi-Fi settings from a click and switches Wi-Fi on through WifiManager if it is
 * off. The settings screen starts first; enabling Wi-Fi happens right after, without waiting for
 * it.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
    final BaseActivity activity;

    WifiSettingsClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }
    }
}
