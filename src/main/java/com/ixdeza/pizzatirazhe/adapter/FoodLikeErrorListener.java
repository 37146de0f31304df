/*
 * Volley failure path for a food like or unlike: it logs the error, closes the progress dialog and
 * shows a message chosen by the attempted direction.
 */
package com.ixdeza.pizzatirazhe.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

class FoodLikeErrorListener implements Response.ErrorListener {
	final FoodListAdapter adapter;
	final DialogFragment dialog;
	final boolean wasLiked;
	
	FoodLikeErrorListener(FoodListAdapter adapter, DialogFragment dialog, boolean wasLiked) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.wasLiked = wasLiked;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		AppLogger.logErrorResponse(error);
		
		// Exceptions from dismiss are ignored, so the message is still shown.
		try {
			dialog.dismiss();
		} catch (Exception e) {}
		
		// wasLiked true means an unlike failed, so the removal-failure message is used; otherwise
		// the registration-failure message is used.
		if (wasLiked)
			AppHelper.showSimpleMessage("مشکلی در حذف لایک پیش آمد", adapter.activity);
		else
			AppHelper.showSimpleMessage("مشکلی در ثبت لایک پیش آمد", adapter.activity);
	}
}
