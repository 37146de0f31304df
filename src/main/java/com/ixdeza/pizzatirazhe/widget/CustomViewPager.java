package com.ixdeza.pizzatirazhe.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rey.material.widget.Slider;
import com.rey.material.widget.Switch;

/**
 * A ViewPager that reports swipes past its first or last page and can have swiping turned off.
 */
public class CustomViewPager extends ViewPager {
    OnSwipeOutListener swipeOutListener;
    private boolean swipeEnabled = true;

    float lastTouchX;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // A Slider or Switch child counts as scrollable. This stops a drag on those controls from
        // turning the page.
        return super.canScroll(v, checkV, dx, x, y) || checkV && isInteractiveChild(v);
    }

    protected boolean isInteractiveChild(View v) {
        return v instanceof Slider || v instanceof Switch;
    }

    //Override the method and return false on your condition.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping disabled the pager never intercepts, so touches go to the children.
        if (!swipeEnabled) {
            return false;
        }

        if (swipeOutListener != null) {
            float touchX = ev.getX();
            int action = ev.getAction();

            // The down position is recorded here because the pager may intercept before
            // onTouchEvent ever sees ACTION_DOWN.
            if (action == MotionEvent.ACTION_DOWN)
                lastTouchX = touchX;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        // With swiping disabled the pager does not drag on its own touches either.
        if (!swipeEnabled) {
            return false;
        }
        if (swipeOutListener != null) {
            float touchX = ev.getX();
            int action = ev.getAction();


            if (action == MotionEvent.ACTION_UP) {
                // On release, a rightward drag on page 0 counts as a swipe out at the start. A
                // leftward drag on the last page counts as a swipe out at the end.
                if (lastTouchX < touchX && getCurrentItem() == 0) {
                    swipeOutListener.onSwipeOutAtStart();
                } else if (lastTouchX > touchX && getCurrentItem() == getAdapter().getCount() - 1) {
                    swipeOutListener.onSwipeOutAtEnd();
                }
            }
        }

        return super.onTouchEvent(ev);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        this.swipeOutListener = listener;
    }

    /**
     * When false, onInterceptTouchEvent and onTouchEvent always return false, so dragging cannot
     * change the page.
     */
    public void setSwipEnable(boolean swipEnable) {
        swipeEnabled = swipEnable;
    }

    /**
     * Interface definition for a callback to be invoked when the viewpager is
     * swiped out the end/start...the viewPager has no more pages
     */
    public interface OnSwipeOutListener {
        /**
         * Called when swiping the viewpager from start to end when currently
         * at start
         */
        public void onSwipeOutAtStart();

        /**
         * Called when swiping the viewpager from end to start when currently
         * at end
         */
        public void onSwipeOutAtEnd();
    }
}
