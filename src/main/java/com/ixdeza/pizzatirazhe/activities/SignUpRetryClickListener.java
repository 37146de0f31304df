package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

/**
 * Retries the sign-up load by running the activity's network-available path again.
 */
class SignUpRetryClickListener implements View.OnClickListener {
	final  SignUpErrorListener errorListener;
	SignUpRetryClickListener(SignUpErrorListener signUpErrorListener)
	{
		errorListener = signUpErrorListener;
	}
	@Override
	public void onClick(View v) {
		errorListener.activity.onNetworkAvailable();
	}
}
