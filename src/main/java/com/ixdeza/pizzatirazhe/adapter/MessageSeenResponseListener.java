/*
 * Handles the server's reply to marking a message seen: on result 1 it lowers the app-wide unread
 * count by one, then logs the reply.
 */
package com.ixdeza.pizzatirazhe.adapter;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class MessageSeenResponseListener implements com.android.volley.Response.Listener<JSONObject> {
	final  MessageAdapter host;
	MessageSeenResponseListener(MessageAdapter messageAdapter)
	{
		host = messageAdapter;
	}
	@Override
	public void onResponse(JSONObject response) {
		try {
			// getInt throws when result is missing or not numeric, and the count then stays
			// unchanged.
			int result = response.getInt("result");
			if (result == 1) {
				// The count is read, lowered and written back, so 3 unread becomes 2.
				int unreadMessageCount = MyApplication.getInstance().getUnreadMessageCount() - 1;
				MyApplication.getInstance().setUnreadMessageCount(unreadMessageCount);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppLogger.info("setBoothMessageadShown", "onResponse:" + response);
	}
}
