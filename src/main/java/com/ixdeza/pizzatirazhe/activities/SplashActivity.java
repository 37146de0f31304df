/*
 * Gates the app's first screen on four conditions, then forwards to login or the home slider. Any
 * stored user JSON is restored into the application, and blocked or suspended users are handled on
 * the spot. proceedIfReady is the single exit point; the logo fade end, the permission result, an
 * immediate grant and each user change all call it. Because those callbacks arrive in any order,
 * each sets its own flag first and proceedIfReady returns until all hold. The navigated flag keeps
 * later calls from starting a second activity.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.classes.DownloadServiceConnection;
import com.ixdeza.pizzatirazhe.download.Download;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements MyApplication.UserListener {

    /**
     * Flags read by proceedIfReady and onBackPressed; each starts false and is only ever set to
     * true, except permissionsGranted, which a refused request sets back to false.
     */
    private ImageView logoView;
    private boolean permissionsGranted = false;
    boolean animationDone = false;
    private boolean animationStarted = false;
    private boolean updateStarted = false;
    private boolean backAllowed = false;
    private boolean navigated = false;

    /**
     * Back is ignored until onNetworkUnavailable or a suspended user in onUserChanged sets
     * backAllowed.
     */
    @Override
    public void onBackPressed() {
        if (!backAllowed)
            return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the drawer disabled, BaseDrawerToggle ignores navigation clicks and falls back to
        // the base back-state decision.
        drawerEnabled = false;
        AppHelper.applyStatusBarColor(this);
        setContentView(R.layout.activity_splash);
        logoView = (ImageView) findViewById(R.id.splash_logo);
        // Registered before any user data is restored so onUserChanged sees the result; onDestroy
        // removes it.
        MyApplication.getInstance().addUserListener(this);
        // May call proceedIfReady at once on pre-M devices or when both permissions are already
        // held; it then returns early because the animation has not finished.
        requestPermissions();

        // Read from SharedPreferences
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        String jsonString;
        jsonString = preferences.getString("user", null);
        // Without a stored user nothing is fetched, and proceedIfReady goes to login once its
        // other conditions hold.
        if (jsonString != null) {
            MyApplication.getInstance().fetchData(MyApplication.getInstance().getGson()
                    .fromJson(jsonString, User.class));
        }
        if (!MyApplication.getInstance().isActive()) {
            Toast.makeText(this, "کاربر مسدود شده است", Toast.LENGTH_LONG).show();
            Toast.makeText(this, "کاربر مسدود شده است", Toast.LENGTH_LONG).show();
            // finish does not end onCreate, so the suspension check below still runs.
            finish();
        }
        if (MyApplication.getInstance().isSuspended()) {

            // An existing download service that is downloading is bound again; otherwise the
            // update dialog is shown. Either way updateStarted stops onUserChanged from showing the
            // dialog again.
            if (DownloadServiceConnection.downloadService != null && DownloadServiceConnection.downloadService.getStatus() == Download.DOWNLOADING)
                MyApplication.getInstance().bindDownloadService(this);
            else
                AppHelper.showUpdateDialog(this, true);
            updateStarted = true;
        }

    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeUserListener(this);
        super.onDestroy();
    }

    /**
     * Counts the granted results of the latest permission round.
     */
    int grantedCount = 0;

    /**
     * Only request code 100 from requestPermissions is handled.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Reset each round so an earlier result is not counted again. Example: two permissions
            // requested and one granted gives 1 of 2, so the dialog is shown; an empty result
            // array gives 0 of 0 and counts as granted.
            grantedCount = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    grantedCount++;
            }
            if (grantedCount == permissions.length) {
                permissionsGranted = true;
                proceedIfReady();
            } else {
                AppHelper.showDialogWithListeners("برای ورود به برنامه باید درخواست دسترسی ها را تایید کنید", this, null, new SplashDismissListener(this));
                permissionsGranted = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without this flag every return to the activity would restart the two-second fade.
        if (animationStarted)
            return;

        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(2000);
        // SplashAnimationEndListener sets animationDone and calls proceedIfReady when the fade
        // finishes.
        alphaAnimation.setAnimationListener(new SplashAnimationEndListener(this));
        logoView.startAnimation(alphaAnimation);
        animationStarted = true;
    }

    @Override
    public void onNetworkAvailable() {
        showContent();
    }

    @Override
    public void onNetworkUnavailable() {
        backAllowed = true;
    }

    @SuppressLint("NewApi")
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (this.checkSelfPermission(Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECEIVE_SMS);
            }
            // Show the permission request
            if (!permissions.isEmpty()) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[permissions.size()]),
                        100);
            } else {
                this.permissionsGranted = true;
                proceedIfReady();
            }

        } else {
            this.permissionsGranted = true;
            proceedIfReady();
        }

    }

    @Override
    public void onUserChanged(User user) {
        if (!MyApplication.getInstance().isActive())
            finish();

        if (MyApplication.getInstance().isSuspended()) {
            if (!updateStarted){
                AppHelper.showUpdateDialog(this, true);
                updateStarted = true;
            }
            backAllowed = true;
            return;
        }
        proceedIfReady();
    }

    /**
     * Errors are ignored here, so no flag changes.
     */
    @Override
    public void onUserError(Exception e) {

    }

    /**
     * Example: the fade ends before the permission result arrives, so this first returns on
     * permissionsGranted; the later grant calls it again and it navigates.
     */
    final void proceedIfReady() {

        // A guest goes to login at once, before the animation and permission checks below.
        if (MyApplication.getInstance().isGuest() && !navigated) {
            startActivity(new Intent(this, LogInActivity.class));
            finish();
            overridePendingTransition(R.anim.anim_scale_in_slow, R.anim.anim_scale_out_slow);
            navigated = true;
            return;
        }
        // Unlike the guest branch above, this path requires an active, unsuspended user.
        if (navigated || !MyApplication.getInstance().isActive() || MyApplication.getInstance().isSuspended())
            return;
        if (!animationDone)
            return;
        if (!permissionsGranted)
            return;
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // A stored user whose current user is still null falls through without navigating, leaving
        // a later onUserChanged call to retry. A non-null current user goes to the slider; no
        // stored user goes to login.
        if (preferences.getString("user", null) == null || MyApplication.getInstance().getCurrentUser() != null) {
            final Intent intent;
            if (MyApplication.getInstance().getCurrentUser() == null)
                intent = new Intent(this, LogInActivity.class);
            else
                intent = new Intent(this, SliderActivity2.class);
            // navigated is set after starting the activity, so any later proceedIfReady call
            // returns.
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.anim_scale_in_slow, R.anim.anim_scale_out_slow);
            navigated = true;
            AppLogger.info("checkFinish", "after");
        }
    }

}
