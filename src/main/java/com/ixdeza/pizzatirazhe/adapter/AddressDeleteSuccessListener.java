package com.ixdeza.pizzatirazhe.adapter;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

import org.json.JSONObject;

/**
 * Called when the server accepts a delete: it logs the reply, closes the progress dialog and
 * removes the address from the adapter by id.
 */
class AddressDeleteSuccessListener implements Response.Listener<JSONObject> {

    final AddressAdapter owner;
    final DialogFragment dialog;
    final int addressId;

    AddressDeleteSuccessListener(AddressAdapter owner, DialogFragment dialog, int addressId) {
        this.owner = owner;
        this.dialog = dialog;
        this.addressId = addressId;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("onResponse", "" + response);
        try {
            dialog.dismiss();
        } catch (Exception ignored) {}
        // The reply content is not checked, so any successful response removes the row, including
        // every entry sharing that id.
        owner.removeAddress(addressId);
    }
}
