/*
 * Account screen: shows the current user's details, lets the user edit name, address and district,
 * and offers logout. onCreate fills the form from the application's current user, then loads
 * districts from the server into the spinner. The save button's listener presumably validates with
 * validateForm before submitEdit posts the edited user. saveUserLocally copies accepted changes
 * into currentUser and the "user" preference that the splash screen reads on start.
 * findDistrictIndex maps the user's district id to a spinner position, where position 0 means no
 * district chosen.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Request.Method;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.ItemArrayAdapter;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.District;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonArrayRequest;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.ixdeza.pizzatirazhe.widget.EditText;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.Spinner;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends BaseActivity {
    private User currentUser;

    Spinner districtSpinner;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText addressField;
    private TextView mobileView;
    private TextView subscriptionView;
    private View saveLayout;

    /**
     * The mobile number is copied from the current user because the form only displays it. Email
     * is always sent empty, and the district id comes from the spinner's selected District, so
     * districts must be loaded first.
     */
    private User buildUserFromForm() {
        User user = new User();
        user.setMobile(currentUser.getMobile());
        user.setfName(firstNameField.getText().toString());
        user.setlName(lastNameField.getText().toString());
        user.setAddress(addressField.getText().toString());
        user.setEmail("");
        user.setDistrictId(((District) districtSpinner.getSelectedItem()).getId());
        MyApplication.getInstance().notifyMessageCountChanged();
        return user;
    }

    /**
     * If the Gson output cannot be parsed into a JSONObject, params becomes null and the request
     * is still sent. The progress dialog is handed to both response listeners.
     */
    final void submitEdit() {
        User user = buildUserFromForm();
        JSONObject params;
        try {
            params = new JSONObject(MyApplication.getInstance().getGson()
                    .toJson(user));
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        String url = AppHelper.buildServerUrl(R.string.server_EditUser);
        AppLogger.info("params", "" + params);

        DialogFragment progressDialog = AppHelper.createProgressDialog(this);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, url, params,
                new UserUpdateResponseListener(this, progressDialog, user),
                new EditInfoErrorListener(this, progressDialog));
        MyApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        AppHelper.applyStatusBarColor(this);
        setTitle("حساب کاربری");
        // Every later step reads this user, so it must be non-null here.
        currentUser = MyApplication.getInstance().getCurrentUser();
        subscriptionView = (TextView) findViewById(R.id.tv_subscriptionCode);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        firstNameField = (EditText) findViewById(R.id.et_fname);
        lastNameField = (EditText) findViewById(R.id.et_lname);
        addressField = (EditText) findViewById(R.id.et_address);
        districtSpinner = (Spinner) findViewById(R.id.sp_district);
        saveLayout = findViewById(R.id.save_layout);
        // Views are looked up first because setupValidators and fillForm use them; loadDistricts
        // runs last since the spinner needs its items from the server.
        saveLayout.setOnClickListener(new UserCheckClickListener(this));
        setupValidators();
        fillForm();
        loadDistricts();
    }

    private void fillForm() {
        firstNameField.setText(currentUser.getfName());
        lastNameField.setText(currentUser.getlName());
        addressField.setText(currentUser.getAddress());
        mobileView.setText(currentUser.getMobile());
        subscriptionView.setText("" + currentUser.getSubscriptionCode());
    }


    @Override
    public void onNetworkAvailable() {
        showContent();
    }

    /**
     * Removing the "user" preference means the next splash start finds no stored user and goes to
     * login. The broadcast action is sent so listening activities can close before LogInActivity
     * starts.
     */
    final void logout() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("user").apply();
        MyApplication.getInstance().updateSession(null, null);
        sendBroadcast(new Intent("com.ixdeza.FINISH_ACTIVITY_ACTION"));
        startActivity(new Intent(this, LogInActivity.class));
    }

    private void setupValidators() {
        firstNameField.setLimits(1, 1, 50);
        lastNameField.setLimits(1, 1, 50);
        addressField.setLimits(3, 1, 512);
        districtSpinner.setOnItemSelectedListener(new UserSpinnerListener(this));
    }

    /**
     * Each field is checked independently, so every invalid field shows its error at once rather
     * than only the first. Address example: 3 characters fails the under-10 rule, and 600 fails
     * the over-512 rule.
     */
    final boolean validateForm() {
        boolean valid = true;
        if (TextUtils.isEmpty(firstNameField.getText())) {
            firstNameField
                    .setError("نام را وارد کنید");
            valid = false;
        } else
            firstNameField.clearError();
        if (TextUtils.isEmpty(lastNameField.getText())) {
            lastNameField
                    .setError("نام خانوادگی را وارد کنید");
            valid = false;
        } else {
            lastNameField.clearError();
        }
        if (TextUtils.isEmpty(addressField.getText())) {
            addressField
                    .setError("آدرس را وارد کنید");
            valid = false;
        } else if (addressField.getText().length() < 10) {
            addressField.setError("آدرس باید بیشتر از 10 حرف باشد");
            valid = false;
        } else if (addressField.getText().length() > 512) {
            addressField.setError("آدرس باید کمتر از 512 حرف باشد");
            valid = false;
        } else {
            addressField.clearError();
        }
        // Position 0 counts as no district. The adapter is rebuilt with the same items, using the
        // error row layout when nothing is chosen and the normal row layout otherwise, which
        // updates the spinner's look.
        if (districtSpinner.getSelectedItemPosition() == 0) {
            ItemArrayAdapter<District> adapter = new ItemArrayAdapter<>(this,
                    R.layout.row_spn_error, ((ItemArrayAdapter<District>) districtSpinner.getAdapter()).getItems());
            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            districtSpinner.setAdapter(adapter);
            valid = false;
        } else {
            ItemArrayAdapter<District> adapter = new ItemArrayAdapter<>(this,
                    R.layout.row_spn, ((ItemArrayAdapter<District>) districtSpinner.getAdapter()).getItems());
            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            districtSpinner.setAdapter(adapter);
        }
        return valid;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarController.createMenu(R.menu.menu_user);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The confirmation dialog's callback decides whether to log out; the event still passes to
        // the base class.
        if (item.getItemId() == R.id.tb_exit) {
            AppHelper.showCustomDialog(this, null, "آیا از حساب کاربریتان خارج می شوید؟",
                    "بله", "خیر", new UserDialogCallback(this), null, null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts an empty JSON object to the districts endpoint and expects a JSON array;
     * SpinnerLoadListener receives the result together with the progress dialog.
     */
    public void loadDistricts() {
        JSONObject params = new JSONObject();
        DialogFragment progressDialog = AppHelper.createProgressDialog(this);
        String url = AppHelper.buildServerUrl(R.string.server_Districts);
        JsonArrayRequest jsonRequest = new JsonArrayRequest(
                Method.POST, url, params,
                new SpinnerLoadListener(this, progressDialog), new UserErrorListener(this,
                progressDialog));
        MyApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Updates the in-memory user field by field, then stores it as JSON under "user", the same key
     * the splash screen reads.
     */
    void saveUserLocally(User user) {
        currentUser.setfName(user.getfName());
        currentUser.setlName(user.getlName());
        currentUser.setAddress(user.getAddress());
        currentUser.setEmail(user.getEmail());
        currentUser.setDistrictId(user.getDistrictId());
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("user", MyApplication.getInstance().getGson().toJson(currentUser)).apply();
    }

    /**
     * Linear search by district id. Example: ids [7, 12, 15] with the user's id 12 returns 1; no
     * match returns 0, the position validateForm treats as no selection.
     */
    int findDistrictIndex(List<District> districts) {
        for (int i = 0; i < districts.size(); i++) {
            if (districts.get(i).getId() == currentUser.getDistrictId())
                return i;
        }
        return 0;
    }
}
