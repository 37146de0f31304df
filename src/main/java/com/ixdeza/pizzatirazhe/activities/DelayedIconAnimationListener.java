/*
 * When the add-order animation ends, waits 300 ms on the main thread and then animates the
 * remaining order icons. It is the second delayed step of the chain that LayoutReadyListener
 * starts.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import com.ixdeza.pizzatirazhe.classes.AnimationListenerStub;

class DelayedIconAnimationListener extends AnimationListenerStub {
    final DelayedAddOrderAnimationRunnable addOrderRunnable;

    DelayedIconAnimationListener(DelayedAddOrderAnimationRunnable addOrderRunnable) {
        this.addOrderRunnable = addOrderRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler(Looper.getMainLooper()).postDelayed(new ShowOrderIconsRunnable(this), 300);
    }
}
