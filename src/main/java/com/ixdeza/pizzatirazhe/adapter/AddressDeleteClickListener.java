package com.ixdeza.pizzatirazhe.adapter;

import android.view.View;

import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Address;

/**
 * Opens a confirmation dialog on the adapter's host activity when a row's delete icon is tapped.
 * Only confirming it, through AddressDeleteConfirmListener, sends the delete request.
 */
class AddressDeleteClickListener implements View.OnClickListener {

    final AddressAdapter owner;
    final Address address;

    AddressDeleteClickListener(AddressAdapter owner, Address address) {
        this.owner = owner;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        AppHelper.showConfirmDialog(owner.activity.getActivity(),
                "برای حذف این آدرس مطمئن هستید؟", "بله", new AddressDeleteConfirmListener(this));
    }
}
