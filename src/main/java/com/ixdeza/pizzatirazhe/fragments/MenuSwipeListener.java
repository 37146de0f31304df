/*
 * Turns swipes past either end of the menu pager into a wrap-around, each applied after a 50 ms
 * delay. Dragging past the first page jumps to the last page, and dragging past the last page
 * jumps to the first.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.os.Handler;

import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.widget.CustomViewPager;

class MenuSwipeListener implements CustomViewPager.OnSwipeOutListener {

    final MenuFragment menuFragment;

    MenuSwipeListener(MenuFragment menuFragment) {

        this.menuFragment = menuFragment;
    }

    @Override
    public void onSwipeOutAtStart() {

        AppLogger.info("onSwipeOutAtStart", "Okkk");

        // The pager calls this before its own onTouchEvent handling, so the delay lets that touch
        // finish before the page changes.
        new Handler().postDelayed(new ScrollToLastRunnable(MenuSwipeListener.this), 50);
    }

    @Override
    public void onSwipeOutAtEnd() {
        AppLogger.info("onSwipeOutAtEnd", "Okkk");

        new Handler().postDelayed(new ScrollToFirstRunnable(MenuSwipeListener.this), 50);
    }
}
