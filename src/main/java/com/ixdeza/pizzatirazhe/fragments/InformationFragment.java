/*
 * Fills an information screen from the application's Information object: seven day labels taken
 * from a JSON string of times, a delivery price, and a detail text. Every setter looks up views in
 * rootView, which onCreateView assigns. loadInformation is therefore called from onViewCreated,
 * after that assignment.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.entity.Information;
import com.ixdeza.pizzatirazhe.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationFragment extends BaseFragment {

    /**
     * Set in onCreateView; every setter below depends on it.
     */
    private View rootView;

    private void setDetail(String s) {
        ((TextView)rootView.findViewById(R.id.information_detail)).setText(s);
    }

    public static InformationFragment newInstance() {
        return new InformationFragment();
    }

    private void setDeliveryPrice(int deliveryPrice) {
        // A zero or negative price shows a fixed label instead of a number. For example, 0 shows
        // the label, while 15000 shows "15000" followed by a fixed unit suffix.
        if (deliveryPrice <= 0) {
            ((TextView)rootView.findViewById(R.id.information_delivery_price)).setText("رایگان");
        } else {
            ((TextView)rootView.findViewById(R.id.information_delivery_price)).setText(deliveryPrice + " تومان");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_information, container, false);

        return rootView;
    }

    public void loadInformation() {
        // getInformation() must return a non-null object, or the next call throws.
        Information information = MyApplication.getInstance().getInformation();
        try {
            // A JSONException, from invalid JSON or a missing day key, is only printed. Labels
            // from the failing key onward keep their layout text, while the price and detail are
            // still set; for example, a missing "d4" fills only d1 to d3.
            setTimes(new JSONObject(information.getTimes()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setDeliveryPrice(information.getDeliveryPrice());

        setDetail(information.getDetail());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadInformation();
    }

    /**
     * Reads keys "d1" through "d7" in order, and getString throws at the first missing or null
     * key.
     */
    private void setTimes(JSONObject times) throws JSONException {
        ((TextView)rootView.findViewById(R.id.information_times_d1)).setText(times.getString("d1"));
        ((TextView)rootView.findViewById(R.id.information_times_d2)).setText(times.getString("d2"));
        ((TextView)rootView.findViewById(R.id.information_times_d3)).setText(times.getString("d3"));
        ((TextView)rootView.findViewById(R.id.information_times_d4)).setText(times.getString("d4"));
        ((TextView)rootView.findViewById(R.id.information_times_d5)).setText(times.getString("d5"));
        ((TextView)rootView.findViewById(R.id.information_times_d6)).setText(times.getString("d6"));
        ((TextView)rootView.findViewById(R.id.information_times_d7)).setText(times.getString("d7"));
    }
}
