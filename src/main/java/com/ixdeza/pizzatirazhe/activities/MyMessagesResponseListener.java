/*
 * Parses the messages array into message entries and replaces the adapter's list with them. It
 * then notifies the adapter so the list redraws, and shows the content view.
 */
package com.ixdeza.pizzatirazhe.activities;

import org.json.JSONArray;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class MyMessagesResponseListener implements Response.Listener<JSONArray> {

    final MyMessageActivity activity;

    MyMessagesResponseListener(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        AppLogger.info("MySales", "" + response);
        activity.adapter.setMessages(AppHelper.parseMessages(response));
        activity.adapter.notifyDataSetChanged();
        activity.showContent();
    }
}
