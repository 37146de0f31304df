/*
 * Keeps the image slider's page counter in step with the ViewPager. Only page selection matters
 * here, so the scroll callbacks are left empty.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    final ImageSliderDialog dialog;

    ImagePageChangeListener(ImageSliderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so selecting position 2 out of five images shows 3/5.
        dialog.indicatorView.setText((position + 1) + "/" + dialog.food.getImages().size());
    }
}
