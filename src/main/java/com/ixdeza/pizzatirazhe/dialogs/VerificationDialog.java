/*
 * Modal dialog that verifies the user's mobile number with a numeric code. The code reaches
 * sendCode in one of two ways: typed in and submitted with the send button, or delivered to the
 * SmsCodeListener that onCreate registers with the application and onStop removes. resendCode asks
 * the server for a new code. Both requests post JSON to the shared request queue and open a
 * progress dialog, which their listeners dismiss. A CountdownTask thread keeps the resend button
 * disabled for 60 seconds, both after creation and after each successful resend, and every change
 * it makes to the button is posted to the main thread.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;

import com.android.volley.Request;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.ixdeza.pizzatirazhe.widget.EditText;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationDialog extends Dialog {
    /**
     * These package-private fields are read by the listener and task classes; activity must be a
     * BaseActivity, since setup casts the context.
     */
    BaseActivity activity;
    EditText codeInput;
    TextView resendButton;

    private User user;
    private TextView sendButton;
    private SmsCodeListener smsCodeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_verification);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        sendButton = (TextView) findViewById(R.id.dialog_verification_send);
        resendButton = (TextView) findViewById(R.id.dialog_verification_resend);
        codeInput = (EditText) findViewById(R.id.dialog_verification_code);
        codeInput.setLimits(1, 1, 6);
        sendButton.setOnClickListener(new VerifyClickListener(this));
        resendButton.setOnClickListener(new ResendClickListener(this));
        smsCodeListener = new SmsCodeListener(this);
        // Registered here and removed in onStop, so incoming codes are only handled between
        // creation and stop.
        MyApplication.getInstance().addVerificationCodeListener(smsCodeListener);
        // The first countdown starts at creation, so the resend button is disabled for the first
        // 60 seconds.
        new Thread(new CountdownTask()).start();
    }

    @Override
    protected void onStop() {
        MyApplication.getInstance().removeVerificationCodeListener(smsCodeListener);
        super.onStop();
    }

    public VerificationDialog(Context context, User user, boolean canCancel) {
        super(context);
        setup(context, user, canCancel);
    }

    private void setup(Context context, User user, boolean canCancel) {
        // Throws ClassCastException if the context is not a BaseActivity.
        this.activity = (BaseActivity) context;
        this.user = user;
    }

    /**
     * Posts the mobile number and the code to the verification endpoint; VerifyResponseListener
     * and VerifyErrorListener both dismiss the progress dialog created here.
     */
    final void sendCode(int code) {
        DialogFragment progressDialog = AppHelper.createProgressDialog(activity);
        JSONObject params = new JSONObject();
        try {
            params.put("userMobile", user.getMobile());
            params.put("verificationCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppHelper.buildServerUrl(R.string.server_VerificationUser);
        AppLogger.info("params", params + "");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                params, new VerifyResponseListener(this, progressDialog), new VerifyErrorListener(this, progressDialog));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Asks the server to send a new code to the user's mobile number. On success
     * ResendResponseListener restarts the countdown; on failure ResendErrorListener offers a
     * retry.
     */
    final void resendCode() {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", user.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppHelper.buildServerUrl(R.string.server_ResendCode);
        AppLogger.info("params", params + "");
        DialogFragment progressDialog = AppHelper.createProgressDialog(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                params, new ResendResponseListener(this, progressDialog), new ResendErrorListener(this, progressDialog));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Empty on purpose: the back key never closes this dialog, which goes away only through
     * dismiss, for example after a successful verification.
     */
    @Override
    public void onBackPressed() {
    }

    // Counts down the seconds until the resend button is enabled again.
    class CountdownTask implements Runnable {
        /**
         * The loop posts a tick before each one-second sleep, so the button shows 60 down to 1,
         * and the reset is posted once this reaches 0.
         */
        int seconds = 60;
        /**
         * Button label saved by DisableResendTask and used as the prefix of each tick's text.
         */
        String text;

        public CountdownTask() {
            // Posted from the constructor, before the thread starts, so the main-thread queue runs
            // it ahead of the first tick and text is set by the time ticks read it.
            new Handler(Looper.getMainLooper()).post(new DisableResendTask(this, VerificationDialog.this));
        }

        @Override
        public void run() {
            while (seconds > 0) {
                new Handler(Looper.getMainLooper()).post(new CountdownTextTask(this, VerificationDialog.this));
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; seconds is still decremented, so it neither
                    // stops nor shortens the countdown.
                    e.printStackTrace();
                }
                seconds--;
            }
            // Runs once, after seconds has reached 0.
            new Handler(Looper.getMainLooper()).post(new ResetResendTask(this, VerificationDialog.this));
        }
    }
}
