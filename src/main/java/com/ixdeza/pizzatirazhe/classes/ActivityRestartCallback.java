package com.ixdeza.pizzatirazhe.classes;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.rey.material.app.DialogFragment;

/**
 * Binds the download service when the dialog fragment is created.
 */
final class ActivityRestartCallback implements AppHelper.OnFragmentCreatedListener {
    final BaseActivity activity;

    ActivityRestartCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentCreated(DialogFragment fragment) {
        // Called from the dialog's positive action, which binds the download service.
        MyApplication.getInstance().bindDownloadService(activity, true);
    }
}
