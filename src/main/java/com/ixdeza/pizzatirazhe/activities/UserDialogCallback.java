package com.ixdeza.pizzatirazhe.activities;

import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.rey.material.app.DialogFragment;

/**
 * Runs when the dialog fragment is created and logs the user out at that point, not on any later
 * button press.
 */
class UserDialogCallback implements AppHelper.OnFragmentCreatedListener {
    final UserActivity activity;

    UserDialogCallback(UserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFragmentCreated(DialogFragment fragment) {
        activity.logout();
    }
}
