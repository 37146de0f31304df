package com.ixdeza.pizzatirazhe.classes;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.rey.material.app.DialogFragment;

/**
 * Binds the download service when the update dialog's positive action is clicked.
 */
final class UpdateDownloadCallback implements AppHelper.OnActionClickedListener {
    /**
     * Handed to bindDownloadService, together with true, when the positive action is clicked.
     */
    final BaseActivity activity;

    UpdateDownloadCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClicked(DialogFragment fragment) {
        // Called from the dialog's positive action, which binds the download service.
        MyApplication.getInstance().bindDownloadService(activity, true);
    }
}
