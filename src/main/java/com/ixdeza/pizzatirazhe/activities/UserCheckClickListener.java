/*
 * Confirms the user edit form: the edit is submitted only when the activity's validation passes,
 * otherwise nothing is sent.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class UserCheckClickListener implements View.OnClickListener {
	final  UserActivity userActivity;
	UserCheckClickListener(UserActivity userActivity)
	{

		this.userActivity = userActivity;
	}
	@Override
	public void onClick(View v) {
		if (userActivity.validateForm())
			userActivity.submitEdit();
	}
}
