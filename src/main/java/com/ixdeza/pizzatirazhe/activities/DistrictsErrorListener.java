package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

/**
 * Logs the HTML body of a failed districts response when there is one, then offers a retry snackbar.
 */
class DistrictsErrorListener implements com.android.volley.Response.ErrorListener {
	/**
	 * DistrictsRetryClickListener reaches the activity through this field to rerun the load.
	 */
	final  SingUpActivity activity;
	DistrictsErrorListener(SingUpActivity signUpActivity)
	{
		activity = signUpActivity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// A missing networkResponse or a body without "<body" throws here, and the catch logs the
		// bare error instead.
		try {
			String body;
			body = new String(error.networkResponse.data);
			AppLogger.error("onFailure", "" + body.substring(body.indexOf("<body")));
		} catch (Exception e) {
			AppLogger.error("onFailure", "" + error);

		}
		error.printStackTrace();
		// The snackbar is shown whichever branch ran, so a retry is always offered.
		activity.showSnackbar("مشکلی در بارگذاری اطلاعات پیش آمد", new DistrictsRetryClickListener
				(this), true);
	}
}
