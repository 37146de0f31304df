/*
 * Login screen that checks a mobile number and posts it to the login endpoint. The get-code layout
 * and the sign-up text pass their clicks to separate listener classes. requestLogin creates one
 * progress dialog and gives it to both the response listener and the error listener, so whichever
 * runs can close it.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request.Method;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.ixdeza.pizzatirazhe.widget.EditText;
import com.rey.material.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInActivity extends BaseActivity {
    private EditText mobileInput;

    private View signUpView;

    private View getCodeLayout;

    private void setupInputFilter() {
        mobileInput.setLimits(1, 1, 11);
    }

    /**
     * Returns false and sets an inline error when the field is empty or is not a mobile number.
     * The lookahead demands exactly eleven digits and the pattern demands a leading 09, so
     * 09182223333 passes while 0918222333, with ten digits, fails.
     */
    final boolean validateMobile() {
        if (TextUtils.isEmpty(mobileInput.getText())) {
            mobileInput.setError("شماره موبایل را وارد کنید");
            return false;
        }
        if (!mobileInput.getText().toString().matches("^(?=\\d{11}$)(09)\\d+")) {
            mobileInput.setError("شماره موبایل صحیح نیست. مثال 09182223333");
            return false;
        }
        // Clearing the error only on success means a corrected entry drops the earlier message.
        mobileInput.clearError();
        return true;
    }

    final void requestLogin() {
        JSONObject paramsobj = new JSONObject();
        try {
            paramsobj.put("mobile", mobileInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppHelper.buildServerUrl(R.string.server_LoginUser);
        AppLogger.info("params", "" + paramsobj);

        // The dialog is created before the request is queued, so it is already on screen while the
        // request runs.
        final DialogFragment progressDialog = AppHelper.createProgressDialog(this);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, url, paramsobj,
                new LogInResponseListener(this, progressDialog),
                new LogInErrorListener(this, progressDialog));
        MyApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    @Override
    public void onNetworkAvailable() {
        showContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's drawer flag is turned off for this screen.
        drawerEnabled = false;
        // Resets the analytics mobile user property to null while the login screen is open.
        MyApplication.getInstance().getAnalytics().setUserProperty("mobile", null);

        setContentView(R.layout.activity_login);
        AppHelper.applyStatusBarColor(this);

        mobileInput = (EditText) findViewById(R.id.et_mobile);

        signUpView = findViewById(R.id.tv_singup);
        signUpView.setOnClickListener(new OpenSignUpClickListener(this));

        getCodeLayout = findViewById(R.id.get_code_layout);
        getCodeLayout.setOnClickListener(new LogInClickListener(this));
        setupInputFilter();
    }
}
