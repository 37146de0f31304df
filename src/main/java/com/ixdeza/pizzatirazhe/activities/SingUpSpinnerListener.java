/*
 * Watches a sign-up spinner and, when the selection moves from position 0 to a later one, gives
 * the activity's district spinner a new ItemArrayAdapter over the same items. For example, 0 to 3
 * rebuilds it, 3 to 5 does not, and 0 to 2 after a return to 0 rebuilds it again.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;
import android.widget.ArrayAdapter;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.ItemArrayAdapter;
import com.rey.material.widget.Spinner;

class SingUpSpinnerListener implements Spinner.OnItemSelectedListener {

    final SingUpActivity activity;
    private int selectedPosition;

    SingUpSpinnerListener(SingUpActivity activity) {
        this.activity = activity;
        selectedPosition = 0;
    }

    @Override
    public void onItemSelected(Spinner spinner, View view, int position, long l) {
        if (selectedPosition == 0 && position > 0) {

        ArrayAdapter districtSpinnerAdapter =
                new ItemArrayAdapter<>(activity, R.layout.row_spn,
                        ((ItemArrayAdapter) activity.districtSpinner.getAdapter()).getItems());
        districtSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        activity.districtSpinner.setAdapter(districtSpinnerAdapter);
        }
        selectedPosition = position;
    }
}
