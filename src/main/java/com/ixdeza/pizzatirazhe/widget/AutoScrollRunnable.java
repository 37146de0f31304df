package com.ixdeza.pizzatirazhe.widget;

import android.support.v4.view.PagerAdapter;

/**
 * Moves the pager to its next page, back to the first after the last, and schedules itself again
 * after the pager's autoScrollDelay.
 */
class AutoScrollRunnable implements Runnable {

    final ViewPagerCustomDuration pager;

    AutoScrollRunnable(ViewPagerCustomDuration pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter or no pages it returns without posting, which ends the loop until
        // something posts it again.
        if (adapter == null || adapter.getCount() == 0)
            return;
        // Wraps to the first page, e.g. 3 pages on page 2: (2 + 1) % 3 = 0.
        pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
        pager.postDelayed(this, pager.autoScrollDelay);
    }
}
