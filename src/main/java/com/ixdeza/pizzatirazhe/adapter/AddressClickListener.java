package com.ixdeza.pizzatirazhe.adapter;

import android.view.View;

import com.ixdeza.pizzatirazhe.entity.Address;

/**
 * Forwards a row tap to the adapter's selection callback with the bound address; taps are ignored
 * while no callback has been set.
 */
class AddressClickListener implements View.OnClickListener {

    final AddressAdapter owner;
    final Address address;

    AddressClickListener(AddressAdapter owner, Address address) {
        this.owner = owner;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null)
            owner.listener.onAddressSelected(address);
    }
}
