/*
 * Retry action for a failed slider image load: a click reaches the error listener's activity and
 * calls loadPagerImages again.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final SliderErrorListener host;

    ReloadClickListener(SliderErrorListener errorListener) {
        super();
        host = errorListener;
    }

    @Override
    public void onClick(View v) {
        host.activity.loadPagerImages();
    }
}
