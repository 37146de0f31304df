/*
 * Deferred task that moves the menu fragment's pager to its last page, at index category count
 * minus one.
 */
package com.ixdeza.pizzatirazhe.fragments;

class ScrollToLastRunnable implements Runnable {
    final MenuSwipeListener menuListener;

    ScrollToLastRunnable(MenuSwipeListener menuSwipeListener) {
        this.menuListener = menuSwipeListener;
    }

    @Override
    public void run() {
        // With five categories, this selects page 4.
        menuListener.menuFragment.viewPager.setCurrentItem(menuListener.menuFragment.categories.size() - 1);
    }
}
