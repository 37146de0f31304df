/*
 * Starts the home-screen icon animation once the add-order layout has been laid out. It waits 500
 * ms, then runs the add-order animation, which in turn triggers the other icons.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SliderActivity2 activity;

    LayoutReadyListener(SliderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed only on API 16 and above, so it fires once there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.addOrderLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAddOrderAnimationRunnable(this), 500);
    }
}
