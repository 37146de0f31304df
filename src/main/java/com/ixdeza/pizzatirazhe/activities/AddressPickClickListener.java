/*
 * Opens an address-picking dialog when a view on the order screen is clicked. The choice comes
 * back through an AddressSelectListener, which writes it into the activity.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

import com.ixdeza.pizzatirazhe.dialogs.AddressDialog;

class AddressPickClickListener implements View.OnClickListener {
    final SubmitOrderActivity activity;

    AddressPickClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddressDialog dialog = new AddressDialog(activity);
        dialog.setOnAddressSelectListener(new AddressSelectListener(this));
        dialog.show();
    }
}
