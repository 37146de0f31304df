/*
 * ViewPager whose page-change animation speed can be scaled through a FixedSpeedScroller installed
 * by reflection, and which reposts an auto-scroll runnable whenever a touch ends. Touching cancels
 * any pending run, and lifting or cancelling the gesture schedules it again after autoScrollDelay.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {
    /**
     * 10 × 1000 ms = 10000 ms between a released touch and the auto-scroll run.
     */
    long autoScrollDelay = 10 * DateUtils.SECOND_IN_MILLIS;
    private Runnable autoScrollRunnable = new AutoScrollRunnable(this);
    private FixedSpeedScroller scroller = null;

    public ViewPagerCustomDuration(Context context) {
        // Both constructors install the scroller right after the superclass has built the pager.
        super(context);
        initScroller();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Swaps the pager's internal scroller by reflection on the field names "mScroller" and
     * "sInterpolator"; if a field is not found the exception is swallowed and scroller stays null.
     */
    private void initScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Reuses the pager's static interpolator, read from the class with a null instance.
            scroller = new FixedSpeedScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception none) {
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Removing first keeps at most one run pending, so repeated releases restart the
                // delay instead of stacking runs.
                removeCallbacks(autoScrollRunnable);
                postDelayed(autoScrollRunnable, autoScrollDelay);
                break;
            default:
                removeCallbacks(autoScrollRunnable);
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        scroller.setScrollFactor(scrollFactor);
    }
}
