/*
 * Opens the slider screen's right-side drawer, saves firstOpenDrawer as true in the given
 * preferences and marks the activity's hint as shown; apply writes the preference in the
 * background.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.SharedPreferences;
import android.view.Gravity;

class DrawerOpenRunnable implements Runnable {
    final SliderActivity activity;
    final SharedPreferences preferences;

    DrawerOpenRunnable(SliderActivity sliderActivity, SharedPreferences sharedPreferences) {
        this.activity = sliderActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public void run() {

        activity.drawerLayout.openDrawer(Gravity.RIGHT);
        preferences.edit().putBoolean("firstOpenDrawer", true).apply();
        activity.hintShown = true;
    }
}
