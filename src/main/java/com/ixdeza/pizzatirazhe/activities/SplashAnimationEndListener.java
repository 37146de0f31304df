/*
 * Marks the splash logo fade as finished and asks the splash screen to navigate if its other
 * conditions already hold.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.animation.Animation;

import com.ixdeza.pizzatirazhe.classes.AnimationListenerStub;

class SplashAnimationEndListener extends AnimationListenerStub {
    final SplashActivity activity;

    SplashAnimationEndListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animationDone = true;
        activity.proceedIfReady();
    }
}
