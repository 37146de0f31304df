/*
 * Retry action that resubmits the edit through the activity of the EditInfoErrorListener it holds.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class WrappedRetryClickListener implements View.OnClickListener {
    final EditInfoErrorListener holder;

    WrappedRetryClickListener(EditInfoErrorListener editInfoErrorListener) {
        this.holder = editInfoErrorListener;
    }

    @Override
    public void onClick(View v) {
        holder.activity.submitEdit();
    }
}
