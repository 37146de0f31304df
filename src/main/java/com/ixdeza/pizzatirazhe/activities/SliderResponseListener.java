/*
 * Turns the slider reply, a JSON array of strings, into a list through Gson and passes it with the
 * activity to SliderActivity.callInitPager; Arrays.asList gives a fixed-size list backed by the
 * parsed array.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

class SliderResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    final SliderActivity activity;

    SliderResponseListener(SliderActivity sliderActivity) {
        this.activity = sliderActivity;
    }

    @Override
    public void onResponse(JSONArray response) {
        AppLogger.info("onResponse", "" + response);
        List<String> urlList = Arrays.asList(MyApplication.getInstance().getGson().fromJson(response.toString(), String[].class));
        SliderActivity.callInitPager(activity, urlList);
    }
}
