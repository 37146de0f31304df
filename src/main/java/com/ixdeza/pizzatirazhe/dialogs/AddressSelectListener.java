/*
 * Selection handler set on the address adapter. It forwards the chosen address to the dialog's
 * caller when a callback was registered, then closes the address dialog in every case.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.ixdeza.pizzatirazhe.entity.Address;

class AddressSelectListener implements AddressDialog.AddressSelectCallback {

    final AddressDialog dialog;

    AddressSelectListener(AddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAddressSelected(Address address) {
        if (dialog.selectCallback != null) dialog.selectCallback.onAddressSelected(address);
        dialog.dismiss();
    }
}
