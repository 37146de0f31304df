/*
 * Wraps another click listener so the owning activity can show its progress indicator first. A
 * null wrapped listener makes the click do nothing, not even show progress.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class ConditionalClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final BaseActivity activity;
    final boolean showProgress;

    ConditionalClickListener(BaseActivity activity, View.OnClickListener listener, boolean showProgress) {
        this.activity = activity;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    @Override
    public void onClick(View v) {
        if (listener == null)
            return;
        if (showProgress)
            activity.showProgress();
        listener.onClick(v);
    }
}
