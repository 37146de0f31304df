/*
 * Applies the server's reply to a food like or unlike. On result 1 it flips the food's liked flag,
 * stores the returned likeCount and calls notifyCartChanged on the application singleton rather
 * than refreshing one adapter row. Any other result, or a JSON error, shows a failure message
 * chosen by wasLiked.
 */
package com.ixdeza.pizzatirazhe.adapter;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

class FoodLikeResponseListener implements Response.Listener<JSONObject> {
	final FoodListAdapter adapter;
	final boolean wasLiked;
	final DialogFragment dialog;
	final Food food;
	
	FoodLikeResponseListener(FoodListAdapter adapter, boolean wasLiked, DialogFragment dialog, Food food) {
		this.adapter = adapter;
		this.wasLiked = wasLiked;
		this.dialog = dialog;
		this.food = food;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		AppLogger.info("onResponse", "" + response);
		
		// Dismissal errors are swallowed so that the reply is still applied.
		try {
			dialog.dismiss();
		} catch (Exception e) {}
		
		try {
			// The new flag comes from wasLiked, not from the response: wasLiked true sets 0 and
			// false sets 1.
			if (response.getInt("result") == 1) {
				if (wasLiked)
					food.setUserLiked(0);
				else
					food.setUserLiked(1);
				food.setLikes(response.getInt("likeCount"));
				// The redraw is requested through the application's cart notification instead of a
				// direct call on the adapter.
				MyApplication.getInstance().notifyCartChanged();
			}
			else
				showLikeError();
		} catch (JSONException e) {
			e.printStackTrace();
			showLikeError();
		}
	}
	
	/**
	 * Follows the same direction rule as the error listener, where true means an unlike failed.
	 */
	private void showLikeError() {
		if (wasLiked)
			AppHelper.showSimpleMessage("مشکلی در حذف لایک پیش آمد", adapter.activity);
		else
			AppHelper.showSimpleMessage("مشکلی در ثبت لایک پیش آمد", adapter.activity);
	}
}
