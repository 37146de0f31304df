/*
 * Hands the main data reply to every callback in the activity's listeners list, in list order, and
 * only after all of them have run switches the activity to its content view.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import org.json.JSONObject;

class MainDataResponseListener implements Response.Listener<JSONObject> {

    final MainActivity activity;

    MainDataResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("onResponse", "" + response);
        for (MainActivity.JsonCallback callback : activity.listeners) {
            callback.onResponse(response);
        }
        activity.showContent();
    }
}
