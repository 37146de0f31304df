/*
 * Shows saved addresses in a list where tapping a row reports that address to the selection
 * callback and the delete icon starts a confirmed delete on the server. The row listeners read the
 * package-private listener and activity fields. deleteAddress posts the request, and on success
 * the success listener calls removeAddress, so the local list only shrinks after the server
 * answers. On a failed request the list is left as it was and the error is only logged.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.dialogs.AddressDialog;
import com.ixdeza.pizzatirazhe.entity.Address;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.app.DialogFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    AddressDialog.AddressSelectCallback listener;
    AddressDialog activity;
    /**
     * Held by reference, not copied, so removals made here also change the caller's list.
     */
    private List<Address> addresses;

    public AddressAdapter(AddressDialog activity, List<Address> addresses) {
        this.activity = activity;
        this.addresses = addresses;
    }

    /**
     * Removes every entry whose id matches, not just the first. Stepping i back after a removal
     * makes the loop re-check the entry that shifted into slot i.
     */
    final void removeAddress(int addressId) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == addressId) {
                addresses.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, addresses.size());
                i--;
            }
        }
    }

    public void deleteAddress(int addressId) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("id", addressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.info("params", "" + postData);
        // The progress dialog is handed to both response listeners, and each of them dismisses it,
        // so it closes however the request ends.
        final DialogFragment dialog = AppHelper.createProgressDialog(activity.getActivity());

        String url = AppHelper.buildServerUrl(R.string.server_DeleteAddress);
        JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.POST, url, postData, new AddressDeleteSuccessListener(this, dialog, addressId), new AddressDeleteErrorListener(this, dialog));

        MyApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    public void setListener(AddressDialog.AddressSelectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        Address address = addresses.get(position);
        AppLogger.info("onBindViewHolder", "" +address);

        holder.addressText.setText(address.getAddress());
        View root = holder.itemView.findViewById(R.id.root);
        // New listeners are made on each bind so that they carry the address this recycled holder
        // now shows, not one from an earlier position.
        root.setOnClickListener(new AddressClickListener(this, address));
        View delete = holder.itemView.findViewById(R.id.delete);
        delete.setOnClickListener(new AddressDeleteClickListener(this, address));
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_list_row, parent, false);

        return new AddressViewHolder(itemView, viewType);
    }


    @Override
    public int getItemCount() {
        // Returns 0 instead of failing when reading the list throws, for example while it is null.
        try {
            return addresses.size();
        } catch (Exception ignored) {}
        return 0;
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView addressText;

        public AddressViewHolder(View itemView,int ViewType) {
            super(itemView);

            addressText = (TextView)itemView.findViewById(R.id.address);
        }

    }
}
