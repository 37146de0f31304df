/*
 * Builder for a progress dialog whose ProgressView spins from the moment the dialog is built until
 * it is dismissed. onDismiss uses the view found in onBuildDone, so it needs the build to have
 * run.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.content.DialogInterface;

import com.ixdeza.pizzatirazhe.R;
import com.rey.material.widget.ProgressView;

final class ProgressDialogHandler extends com.rey.material.app.SimpleDialog.Builder {
    ProgressView progressView;

    ProgressDialogHandler(int styleId) {
        super(styleId);
    }

    @Override
    protected void onBuildDone(com.rey.material.app.Dialog dialog) {
        progressView = (ProgressView) dialog.findViewById(R.id.progress_bar);
        progressView.start();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        progressView.stop();
    }
}
