/*
 * Fills the user screen's district spinner when the districts array arrives. It closes the loading
 * dialog, parses the JSON into a list, wraps that list in an adapter with separate row and
 * dropdown layouts, and selects the activity's chosen district.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.widget.ArrayAdapter;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.ItemArrayAdapter;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

import java.util.List;

import org.json.JSONArray;

class SpinnerLoadListener implements com.android.volley.Response.Listener<JSONArray> {
	final  UserActivity activity;
	final  DialogFragment fragment;
	SpinnerLoadListener(UserActivity userActivity, DialogFragment dialogFragment)
	{
		activity = userActivity;
		fragment = dialogFragment;
	}
	@Override
	public void onResponse(JSONArray response) {
		AppLogger.info("onResponse", "" + response);
		// Any exception from dismiss is swallowed so that the spinner is still filled.
		try {
			fragment.dismiss();
		} catch (Exception e) {
			// ignored
		}
		List districts = AppHelper.parseDistricts(response);
		ArrayAdapter dataAdapter = new ItemArrayAdapter<>(activity, R.layout.row_spn,
				districts);
		// The closed spinner uses row_spn, while the open list uses the dropdown layout.
		dataAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
		activity.districtSpinner.setAdapter(dataAdapter);
		// findDistrictIndex's result goes straight to setSelection.
		int preDistrict = activity.findDistrictIndex(districts);
		activity.districtSpinner.setSelection(preDistrict);
	}
}
