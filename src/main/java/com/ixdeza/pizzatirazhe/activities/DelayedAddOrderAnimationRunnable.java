/*
 * Runs the add-order slide-in animation on the activity's addOrderLayout, then hands the end event
 * to a listener that schedules the remaining icons.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.ixdeza.pizzatirazhe.R;

class DelayedAddOrderAnimationRunnable implements Runnable {
    final LayoutReadyListener layoutListener;

    DelayedAddOrderAnimationRunnable(LayoutReadyListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        SliderActivity2.callAnimateView(layoutListener.activity,
                layoutListener.activity.addOrderLayout,
                R.anim.add_order, new DelayedIconAnimationListener(this));
    }
}
