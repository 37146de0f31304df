/*
 * Click handler for the address dialog's add button. It opens the shared address entry dialog on
 * the owning activity and passes the entered text on to SaveAddressListener.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.view.View;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

class AddAddressClickListener implements View.OnClickListener {

    final AddressDialog dialog;

    AddAddressClickListener(AddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppHelper.createAddressDialog(dialog.activity, new SaveAddressListener(this));
    }

}
