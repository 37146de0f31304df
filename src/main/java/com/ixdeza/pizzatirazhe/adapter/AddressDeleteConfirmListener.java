package com.ixdeza.pizzatirazhe.adapter;

import android.content.DialogInterface;

/**
 * Runs when the confirmation dialog's button is pressed, and asks the adapter to delete the
 * address held by the click listener that opened it.
 */
class AddressDeleteConfirmListener implements DialogInterface.OnClickListener {

    final AddressDeleteClickListener owner;

    AddressDeleteConfirmListener(AddressDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.deleteAddress(owner.address.getId());
    }
}
