/*
 * Shows the current user's saved addresses in a list and lets the user pick one or add a new one.
 * onCreate wires the add button and the list, then setupList binds an adapter to the current
 * user's own address list object. Because of that, the save response can append to that same list
 * and simply refresh the adapter. Picking a row goes through AddressSelectListener to
 * selectCallback and closes the dialog. Adding goes through AddAddressClickListener,
 * SaveAddressListener and saveAddress, which posts the text to the server behind a progress
 * dialog.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.volley.Request;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.adapter.AddressAdapter;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.classes.SpacingItemDecoration;
import com.ixdeza.pizzatirazhe.entity.Address;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.ixdeza.pizzatirazhe.widget.RecyclerView;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.Dialog;
import com.rey.material.widget.FloatingActionButton;


import org.json.JSONException;
import org.json.JSONObject;

public class AddressDialog extends Dialog {

    private RecyclerView addressList;
    FloatingActionButton addButton;
    /**
     * Set through setOnAddressSelectListener and may stay null; in that case picking an address
     * only closes the dialog.
     */
    AddressSelectCallback selectCallback;
    BaseActivity activity;
    AddressAdapter addressAdapter;

    public AddressDialog(BaseActivity context) {
        super(context);
        activity = context;
    }

    /**
     * Needs addressList to be looked up first, so it runs last in onCreate. The adapter receives
     * the user's live address list object, which AddressSaveResponseListener later appends to.
     */
    private void setupList() {
        addressAdapter = new AddressAdapter(this, MyApplication.getInstance().getCurrentUser().getAddresses());
        addressAdapter.setListener(new AddressSelectListener(this));
        addressList.addItemDecoration(new SpacingItemDecoration(30, 0, com.rey.material.util.ThemeUtil.dpToPx(activity, 50)));
        addressList.setHasFixedSize(true);
        addressList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        addressList.setLayoutManager(layoutManager);
        addressList.setAdapter(addressAdapter);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Resizes the dialog window when the soft keyboard opens instead of letting the keyboard
        // cover it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_address);
        layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addButton = (FloatingActionButton) findViewById(R.id.fab_add_address);
        addButton.setOnClickListener(new AddAddressClickListener(this));

        addressList = (RecyclerView) findViewById(R.id.list_address);
        addressList.setEmptyView(findViewById(R.id.empty_view));

        setupList();
    }

    public void setOnAddressSelectListener(AddressSelectCallback onAddressSelectListener) {
        selectCallback = onAddressSelectListener;
    }

    /**
     * Sends the new address as {"address": text} in a POST. The text also goes to the response
     * listener, because the new Address entry is built from it plus the id the server returns.
     * Both listeners get the same progress dialog, so whichever one runs can dismiss it.
     */
    public void saveAddress(String address) {
        JSONObject params = new JSONObject();
        try {
            params.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.info("params", "" + params);
        DialogFragment dialogFragment = AppHelper.createProgressDialog(activity);
        String url = AppHelper.buildServerUrl(R.string.server_SaveAddress);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new AddressSaveResponseListener(this, dialogFragment, address), new AddressSaveErrorListener(this, dialogFragment));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    public interface AddressSelectCallback {
        void onAddressSelected(Address address);
    }

}
