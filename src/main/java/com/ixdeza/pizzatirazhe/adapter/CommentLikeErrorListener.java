/*
 * Volley failure path for a comment like or unlike: it logs the error, dismisses the progress
 * dialog and lets the adapter show the message matching the attempted direction.
 */
package com.ixdeza.pizzatirazhe.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

class CommentLikeErrorListener implements Response.ErrorListener {
	final CommentAdapter adapter;
	final DialogFragment dialog;
	final boolean wasLiked;
	
	CommentLikeErrorListener(CommentAdapter adapter, DialogFragment dialog, boolean wasLiked) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.wasLiked = wasLiked;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppLogger.logErrorResponse(error);
		
		// Any exception from dismiss is ignored, so the error message is still shown.
		try {
			dialog.dismiss();
		} catch (Exception e) {}
		
		adapter.showLikeError(wasLiked);
	}
}
