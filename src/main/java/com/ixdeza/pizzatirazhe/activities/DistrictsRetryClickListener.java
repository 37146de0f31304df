/*
 * Retry action for a failed districts load: reaches the sign-up activity through the error
 * listener and reruns its network-available handler.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class DistrictsRetryClickListener implements View.OnClickListener {
	final  DistrictsErrorListener errorListener;
	DistrictsRetryClickListener(DistrictsErrorListener districtsErrorListener)
	{
		errorListener = districtsErrorListener;
	}
	@Override
	public void onClick(View v) {
		errorListener.activity.onNetworkAvailable();
	}
}
