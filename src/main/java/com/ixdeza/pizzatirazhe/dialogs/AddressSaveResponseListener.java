/*
 * Handles a successful address save. It closes the progress dialog, then adds a new Address, built
 * from the server-returned id and the typed text, to the current user's list. It then refreshes
 * the dialog's adapter, which is bound to that same list.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.entity.Address;
import com.rey.material.app.DialogFragment;

import com.ixdeza.pizzatirazhe.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class AddressSaveResponseListener implements Response.Listener<JSONObject> {

    final AddressDialog dialog;
    final DialogFragment fragment;
    final String addressText;

    AddressSaveResponseListener(AddressDialog dialog, DialogFragment fragment, String addressText) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.addressText = addressText;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("onResponse", "" + response);
        try {
            fragment.dismiss();
        } catch (Exception ignore) {
        }
        try {
            // If the reply has no integer id, getInt throws and nothing is added. The list
            // therefore only gains entries the server has numbered.
            Address address = new Address(response.getInt("id"), addressText);
            MyApplication.getInstance().getCurrentUser().getAddresses().add(address);
            dialog.addressAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
