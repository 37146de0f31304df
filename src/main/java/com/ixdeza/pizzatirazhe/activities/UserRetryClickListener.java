/*
 * Retry action for a failed edit: it resubmits the edit through the activity of the response
 * listener it holds.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class UserRetryClickListener implements View.OnClickListener {
    final UserUpdateResponseListener owner;

    UserRetryClickListener(UserUpdateResponseListener userUpdateResponseListener) {
        this.owner = userUpdateResponseListener;
    }

    @Override
    public void onClick(View v) {
        owner.activity.submitEdit();
    }
}
