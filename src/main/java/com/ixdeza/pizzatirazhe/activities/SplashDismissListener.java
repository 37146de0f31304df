/*
 * Button handler for a splash-screen dialog: a press asks the splash activity to request
 * permissions, whatever button index arrives.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.DialogInterface;

class SplashDismissListener implements DialogInterface.OnClickListener {

    final SplashActivity splashActivity;

    SplashDismissListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        splashActivity.requestPermissions();
    }
}
