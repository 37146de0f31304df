/*
 * A Scroller that multiplies every five-argument startScroll duration by scrollFactor. The default
 * factor of 1 keeps the duration the caller passed.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller set into ViewPager's mScroller whose scroll durations are multiplied by a factor.
 */
class FixedSpeedScroller extends Scroller {

    private double scrollFactor = 1;

    FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is cast to int, which truncates: a 250 ms scroll with factor 2.5 takes 625
        // ms, and with factor 0.5 takes 125 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
