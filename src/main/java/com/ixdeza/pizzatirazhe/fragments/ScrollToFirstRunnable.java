/*
 * Deferred task that moves the menu fragment's pager back to its first page, reached through the
 * swipe listener.
 */
package com.ixdeza.pizzatirazhe.fragments;

class ScrollToFirstRunnable implements Runnable {
    final MenuSwipeListener menuListener;

    ScrollToFirstRunnable(MenuSwipeListener menuSwipeListener) {
        this.menuListener = menuSwipeListener;
    }

    @Override
    public void run() {
        menuListener.menuFragment.viewPager.setCurrentItem(0);

    }
}
