package com.ixdeza.pizzatirazhe.activities;

import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.rey.material.app.DialogFragment;

/**
 * Runs when the user accepts the log-out dialog, and logs the user out.
 */
class UserDialogCallback implements AppHelper.OnActionClickedListener {
    final UserActivity activity;

    UserDialogCallback(UserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onActionClicked(DialogFragment fragment) {
        activity.logout();
    }
}
