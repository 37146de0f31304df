/*
 * Implements Animation.AnimationListener so callers can supply or subclass a listener; the start
 * and repeat callbacks do nothing, so subclasses override only what they need.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.view.animation.Animation;

public class AnimationListenerStub implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Always fails with a NullPointerException.
        throw null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
