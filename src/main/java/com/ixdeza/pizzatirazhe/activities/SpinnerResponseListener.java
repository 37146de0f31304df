/*
 * Fills the sign-up screen's district spinner from a JSON array response and then reveals the
 * screen's content.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.widget.ArrayAdapter;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.ItemArrayAdapter;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import org.json.JSONArray;

class SpinnerResponseListener implements Response.Listener<JSONArray> {
    final SingUpActivity activity;

    SpinnerResponseListener(SingUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        AppLogger.info("onResponse", "" + response);

        // Districts parsed from the array become the spinner rows, with row_spn for the closed
        // spinner and row_spn_dropdown for the open list.
        ArrayAdapter districtAdapter = new ItemArrayAdapter<>(activity, R.layout.row_spn, AppHelper.parseDistricts(response));
        districtAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        activity.districtSpinner.setAdapter(districtAdapter);
        // Content is shown only after the adapter is set, so the spinner already holds the
        // districts when it appears.
        activity.showContent();
    }
}
