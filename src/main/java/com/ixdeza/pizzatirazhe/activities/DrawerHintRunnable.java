/*
 * Opens the right-side drawer as a hint and records that it was shown, both in the firstOpenDrawer
 * preference and in the activity's hintShown field, so later resumes do not schedule it again.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.SharedPreferences;
import android.view.Gravity;

class DrawerHintRunnable implements Runnable {

   final SliderActivity2 activity;
   final SharedPreferences preferences;

   DrawerHintRunnable(SliderActivity2 activity, SharedPreferences preferences) {
      this.activity = activity;
      this.preferences = preferences;
   }

   @Override
   public void run() {
      activity.drawerLayout.openDrawer(Gravity.RIGHT);
      preferences.edit().putBoolean("firstOpenDrawer", true).apply();
      activity.hintShown = true;
   }
}
