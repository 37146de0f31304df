/*
 * Keeps a view hidden until its animation begins: the view is made visible on start, and the end
 * event goes to an optional chained listener.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;
import android.view.animation.Animation;

import com.ixdeza.pizzatirazhe.classes.AnimationListenerStub;

class ViewRevealAnimationListener extends AnimationListenerStub {
    final SliderActivity2 activity;
    final AnimationListenerStub listener;
    final View view;

    ViewRevealAnimationListener(SliderActivity2 activity, AnimationListenerStub listener, View view) {
        this.activity = activity;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Null means nothing follows the animation, as for the four order icons.
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
