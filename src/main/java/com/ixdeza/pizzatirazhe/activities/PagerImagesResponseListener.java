/*
 * Turns a pager-image response into a list of strings and hands it to SliderActivity2's private
 * pager setup through its static bridge.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

class PagerImagesResponseListener implements com.android.volley.Response.Listener<JSONArray> {

   final SliderActivity2 activity;

   PagerImagesResponseListener(SliderActivity2 activity) {
      this.activity = activity;
   }

   @Override
   public void onResponse(JSONArray response) {
      AppLogger.info("onResponse", response + "");
      // Gson reads the JSON array as a String array, so ["a.jpg","b.jpg"] becomes a two-item list
      // and later two slides.
      List images = Arrays.asList(MyApplication.getInstance().getGson().fromJson(response.toString(), String[].class));
      SliderActivity2.callInitPager(activity, images);
   }
}
