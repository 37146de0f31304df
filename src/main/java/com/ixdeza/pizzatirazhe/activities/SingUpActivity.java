/*
 * Collects sign-up details, checks them and posts them to the server as a JSON user object. When
 * the network is available it fetches the district list for the spinner. Listener classes built
 * with this activity handle the submit button, the layout, the spinner and the server responses.
 * Validation flags each field with its own error, and it flags the district spinner by swapping in
 * an error-styled adapter. submitSignUp rebuilds the user from the fields on every call, so each
 * request reflects the current input.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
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
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.Spinner;

import org.json.JSONException;
import org.json.JSONObject;

public class SingUpActivity extends BaseActivity {
   User user;
   DialogFragment progressDialog;
   Spinner districtSpinner;
   private EditText mobileField, firstNameField, lastNameField, addressField, reagentCodeField;
   private View submitButton, signUpLayout;

   /**
    * Serializes the freshly built user with Gson into a JSONObject and sends it as the POST body;
    * replies go to the sign-up response and error listeners.
    */
   final void submitSignUp() {
      buildUser();
      JSONObject params = null;
      try {
         params = new JSONObject(MyApplication.getInstance().getGson().toJson(user));
      } catch (JSONException e) {
         e.printStackTrace();
      }
      String url = AppHelper.buildServerUrl(R.string.server_SingupUser);
      AppLogger.info("params", params + "");
      JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, params,
          new SignUpResponseListener(this), new SignUpErrorListener(this));
      MyApplication.getInstance().addToRequestQueue(request);
   }

   /**
    * Dismisses and clears the progress dialog. The field is set to null even if dismiss throws, so
    * a second call does nothing.
    */
   final void dismissDialog() {
      try {
         if (progressDialog != null) {
            try {
               progressDialog.dismiss();
            } catch (Exception exc) {
            }
            progressDialog = null;
         }
      } catch (Exception e) {
      }
   }

   private void setupValidation() {
      mobileField.setLimits(1, 1, 11);
      firstNameField.setLimits(1, 1, 50);
      lastNameField.setLimits(1, 1, 50);
      addressField.setLimits(3, 1, 512);
      districtSpinner.setOnItemSelectedListener(new SingUpSpinnerListener(this));
      reagentCodeField.setLimits(1, 1, 6);
   }

   /**
    * Checks every field instead of stopping at the first failure, so all errors appear at once. It
    * returns true only if no check fails.
    */
   final boolean validateInputs() {
      boolean valid = true;

      // The mobile number must be exactly 11 digits starting with 09. For example, 09182223333
      // passes, while 9182223333 (10 digits) and 08182223333 fail the pattern.
      if (TextUtils.isEmpty(mobileField.getText())) {
         mobileField.setError("شماره موبایل را وارد کنید");
         valid = false;
      } else if (mobileField.getText().toString().matches("^(?=\\d{11}$)(09)\\d+"))
         mobileField.clearError();
      else {
         mobileField.setError("شماره موبایل صحیح نیست. مثال 09182223333");
         valid = false;
      }

      if (TextUtils.isEmpty(firstNameField.getText())) {
         firstNameField.setError("نام را وارد کنید");
         valid = false;
      } else
         firstNameField.clearError();

      if (TextUtils.isEmpty(lastNameField.getText())) {
         lastNameField.setError("نام خانوادگی را وارد کنید");
         valid = false;
      } else
         lastNameField.clearError();

      // Length is counted in characters: 9 characters fails, 10 through 512 pass, and 513 fails.
      if (TextUtils.isEmpty(addressField.getText())) {
         addressField.setError("آدرس را وارد کنید");
         valid = false;
      } else if (addressField.getText().length() < 10) {
         addressField.setError("آدرس باید بیشتر از 10 حرف باشد");
         valid = false;
      } else if (addressField.getText().length() > 512) {
         addressField.setError("آدرس باید کمتر از 512 حرف باشد");
         valid = false;
      } else
         addressField.clearError();

      // Position 0 counts as no district chosen. The spinner gets a new adapter with the same
      // items but the error row layout, and a valid choice swaps back to the normal row layout.
      if (districtSpinner.getSelectedItemPosition() == 0) {
         ItemArrayAdapter<District> adapter = new ItemArrayAdapter<>(this,
             R.layout.row_spn_error,
             ((ItemArrayAdapter<District>) districtSpinner.getAdapter()).getItems());
         adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
         districtSpinner.setAdapter(adapter);
         valid = false;
      } else {
         ItemArrayAdapter<District> adapter = new ItemArrayAdapter<>(this, R.layout.row_spn,
             ((ItemArrayAdapter<District>) districtSpinner.getAdapter()).getItems());
         adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
         districtSpinner.setAdapter(adapter);
      }

      return valid;
   }

   /**
    * Builds a new User on each call. Email is always sent empty, and the district id is read from
    * the selected District.
    */
   private void buildUser() {
      user = new User();
      user.setMobile(mobileField.getText().toString());
      user.setfName(firstNameField.getText().toString());
      user.setlName(lastNameField.getText().toString());
      user.setAddress(addressField.getText().toString());
      user.setEmail("");
      user.setDistrictId(((District) districtSpinner.getSelectedItem()).getId());
      // The reagent subscription code is set only when its field has text; otherwise the User
      // keeps its default.
      if (!TextUtils.isEmpty(reagentCodeField.getText()))
         user.setReagentSubscriptionCode(Integer.valueOf(reagentCodeField.getText().toString()));
   }

   @Override
   public void onNetworkAvailable() {
      // Sends an empty JSON body; the district response is handled by SpinnerResponseListener and
      // failures by DistrictsErrorListener.
      JSONObject params = new JSONObject();
      String url = AppHelper.buildServerUrl(R.string.server_Districts);
      JsonArrayRequest request = new JsonArrayRequest(Method.POST, url, params,
          new SpinnerResponseListener(this), new DistrictsErrorListener(this));
      MyApplication.getInstance().addToRequestQueue(request);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      drawerEnabled = false;
      setContentView(R.layout.activity_singup);
      AppHelper.applyStatusBarColor(this);
      firstNameField = (EditText) findViewById(R.id.et_fname);
      lastNameField = (EditText) findViewById(R.id.et_lname);
      mobileField = (EditText) findViewById(R.id.et_mobile);
      addressField = (EditText) findViewById(R.id.et_address);
      districtSpinner = (Spinner) findViewById(R.id.sp_district);
      reagentCodeField = (EditText) findViewById(R.id.et_reagent_subscription_code);
      submitButton = findViewById(R.id.btn_sing_in);
      submitButton.setOnClickListener(new SignUpToLoginListener(this));
      signUpLayout = findViewById(R.id.sing_up_layout);
      signUpLayout.setOnClickListener(new SignUpClickListener(this));
      // This runs only after every field and the spinner have been found, since it calls methods
      // on each of them.
      setupValidation();
      onThemeChanged(com.rey.material.app.ThemeManager.getInstance().getCurrentTheme());
   }

   @Override
   protected void onThemeChanged(int themeId) {
      // Re-applies the card theme to the single card on this screen.
      CardView card_layout = (CardView) findViewById(R.id.card_layout);
      AppHelper.applyCardTheme(new CardView[]{card_layout});
   }
}
