/*
 * Passes text entered in the add-address dialog to AddressDialog.saveAddress, reaching the dialog
 * through the click listener that created it.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

class SaveAddressListener implements AppHelper.OnValueSelectedListener {

    final AddAddressClickListener listener;

    SaveAddressListener(AddAddressClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueSelected(String address) {
        listener.dialog.saveAddress(address);
    }

}
