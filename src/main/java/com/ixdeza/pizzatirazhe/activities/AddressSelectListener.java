/*
 * Receives the address chosen in the dialog and copies its text into both the activity's address
 * field and its address label, so the two match.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.ixdeza.pizzatirazhe.dialogs.AddressDialog;
import com.ixdeza.pizzatirazhe.entity.Address;

class AddressSelectListener implements AddressDialog.AddressSelectCallback {

    final AddressPickClickListener owner;

    AddressSelectListener(AddressPickClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAddressSelected(Address address) {
        owner.activity.address = address.getAddress();
        owner.activity.addressView.setText(address.getAddress());
    }
}
