/*
 * Base screen for the app's activities: it wraps a subclass layout in a shared shell with a
 * content area, a progress area, a no-network warning and an optional navigation drawer and
 * toolbar. onCreate switches a left-to-right window to right-to-left, prepares the inflater and
 * registers a receiver for connectivity changes and finish requests. setContentView then builds
 * the shell and wires the views, so subclasses must call super.onCreate before setContentView.
 * Connectivity changes go through refreshNetworkState into the onNetworkAvailable and
 * onNetworkUnavailable hooks, and showProgress and showContent switch which area is visible.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.fragments.DrawerFragment;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity implements com.rey.material.app.ThemeManager.OnThemeChangedListener,
        com.rey.material.app.ToolbarManager.OnToolbarGroupChangedListener {

    /**
     * Set by initNavigationDrawer; it stays null when drawerEnabled was false at setContentView
     * time.
     */
    protected DrawerLayout drawerLayout;
    /**
     * Created only in initToolbar; onPrepareOptionsMenu and onToolbarGroupChanged use it without a
     * null check, so they need the drawer-enabled path of setContentView to have run.
     */
    protected com.rey.material.app.ToolbarManager toolbarController;
    protected Toolbar toolbar;

    protected ViewGroup noNetworkLayout;
    /**
     * After setContentView these point to the base shell's FrameLayout containers, because inflate
     * with a parent returns that parent, not the inflated layout's root.
     */
    protected ViewGroup contentLayout, progressLayout;
    /**
     * True when onCreate found a left-to-right decor view and switched it to right-to-left.
     */
    protected boolean layoutDirectionFlipped = false;
    /**
     * Read once by setContentView to decide whether the drawer and toolbar are built, so a
     * subclass must change it before calling setContentView.
     */
    protected boolean drawerEnabled = true;
    protected boolean pendingReload = false;

    protected ProgressView progressView;
    protected TextView warningTextView;
    protected Button retryButton;
    protected boolean autoLoad = true;
    /**
     * Last snackbar shown, kept so refreshNetworkState can dismiss it when the connection drops.
     */
    protected Snackbar snackbar;
    /**
     * Created in onCreate and returned by getLayoutInflater; null before onCreate runs.
     */
    protected LayoutInflater layoutInflater;

    private DrawerFragment drawerFragment;
    /**
     * Toolbar title view read by reflection in initToolbar; null if that lookup failed, in which
     * case setTitleTextSize does nothing.
     */
    protected AppCompatTextView titleTextView;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ConnectivityChangeReceiver connectivityReceiver;

    @Override
    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * Shows a snackbar over the content root whose action is a ConditionalClickListener wrapping
     * retryListener with sendError. It is built with LENGTH_LONG but switched to LENGTH_INDEFINITE
     * before show, so it stays until dismissed or its action is tapped. Stopping the spinner needs
     * initViews to have run.
     */
    public void showSnackbar(String notificationText, View.OnClickListener retryListener, boolean sendError) {
        snackbar = Snackbar.make(findViewById(android.R.id.content), notificationText, Snackbar.LENGTH_LONG);
        snackbar.setAction("تلاش مجدد", new ConditionalClickListener(this, retryListener, sendError));

        // Changing action button text color
        snackbar.setActionTextColor(Color.RED);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Finds the design library's own snackbar views by id to recolor the message and action
        // text.
        AppCompatTextView textView = (AppCompatTextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        AppCompatButton actionButton = (AppCompatButton) sbView.findViewById(R.id.snackbar_action);
        actionButton.setTextColor(AppHelper.getColorCompat(R.color.colorButtonGreen));

        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
        snackbar.show();

        progressView.stop();
    }

    /**
     * Rechecks connectivity and switches the shell between the loading and no-network states. When
     * connected it shows the spinner, hides the warning, calls initStorage, broadcasts the UI
     * update action and then calls onNetworkAvailable. When disconnected it shows the warning,
     * calls onNetworkUnavailable and dismisses the snackbar if one is showing.
     */
    protected void refreshNetworkState() {
        AppLogger.info("check", "OK");

        if (AppHelper.isNetworkConnected(this)) {
            AppLogger.info("in isNetworkAvailable", "OK");
            progressView.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            MyApplication.getInstance().initStorage();
            sendBroadcast(new Intent("com.ixdeza.UPDATE_UI_ACTION"));
            onNetworkAvailable();
        } else {
            progressView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            onNetworkUnavailable();
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Puts a fresh DrawerFragment into the drawer frame; commit only schedules the transaction, so
     * the fragment is attached after this method returns.
     */
    protected void initNavigationDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Inflates the fragment for the navigation drawer.
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

        drawerFragment = DrawerFragment.newInstance();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.drawer_frame_layout, drawerFragment);
        fragmentTransaction.commit();
    }

    /**
     * Back first closes an open right-side drawer and leaves the screen only when the drawer is
     * closed or disabled; the flag is checked first because drawerLayout is null when the drawer
     * is disabled.
     */
    @Override
    public void onBackPressed() {
        if (drawerEnabled && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Must run before the subclass's setContentView, because it sets layoutInflater, which
     * setContentView uses to fill the shell. A left-to-right decor view is switched to
     * right-to-left and recorded in layoutDirectionFlipped, and the receiver is registered for
     * connectivity changes and the app's finish action.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutDirection = getWindow().getDecorView().getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            layoutDirectionFlipped = true;
        }

        layoutInflater = LayoutInflater.from(this);
        com.rey.material.app.ThemeManager.getInstance().registerOnThemeChangedListener(this);
        // The window background follows the theme through a ThemeDrawable built from the bg_window
        // array.
        com.rey.material.util.ViewUtil.setBackground(getWindow().getDecorView(), new com.rey.material.drawable.ThemeDrawable(R.array.bg_window));

        connectivityReceiver = new ConnectivityChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.ixdeza.FINISH_ACTIVITY_ACTION");
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Passes only the new theme id on to the overridable onThemeChanged(int) hook, whose default
     * does nothing.
     */
    @Override
    public void onThemeChanged(com.rey.material.app.ThemeManager.OnThemeChangedEvent event) {
        onThemeChanged(event.theme);
    }

    protected void onThemeChanged(int themeId) {

    }

    /**
     * Refreshes the navigation icon state after the toolbar switches menu groups.
     */
    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
        toolbarController.notifyNavigationStateChanged();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when onCreate failed before registering; the failure is ignored
        // so super.onDestroy still runs.
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    /**
     * The open-drawer item toggles the drawer only on the slider, sign-up and login screens,
     * matched by simple class name; on any other screen, for example CartActivity, the same item
     * finishes the activity like a back button. Either way the superclass result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tb_open_drawer) {
            String activityName = getClass().getSimpleName();
            String[] drawerScreens = {SliderActivity.class.getSimpleName(), SingUpActivity.class.getSimpleName(), LogInActivity.class.getSimpleName()};
            boolean isDrawerScreen = false;
            for (String screenName : drawerScreens) {
                if (activityName.equals(screenName)) {
                    isDrawerScreen = true;
                    break;
                }
            }
            if (isDrawerScreen) {
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the toolbar manager adjust the menu for its current group before the normal
     * preparation.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        toolbarController.onPrepareMenu();

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Marks this as the application's current activity each time it comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().setCurrentActivity(this);
    }

    /**
     * Finds the shared spinner and warning views in the shell and starts the spinner. showProgress
     * calls it again, which finds the views anew, restarts the spinner and replaces the click
     * listeners bound to this activity.
     */
    protected void initViews() {
        progressView = (ProgressView) findViewById(R.id.progress_view);
        progressView.start();
        warningTextView = (TextView) findViewById(R.id.warning_setting_text);
        retryButton = (Button) findViewById(R.id.warning_retry_text);
        noNetworkLayout = (ViewGroup) findViewById(R.id.no_net_warning_layout);
        progressLayout = (ViewGroup) findViewById(R.id.progress_layout);
        retryButton.setOnClickListener(new BaseActivityClickListener(this));
        warningTextView.setOnClickListener(new WifiSettingsClickListener(this));
    }

    /***
     * initialize Toolbar
     ***/
    public void initToolbar() {

        // The navigation manager is a BaseDrawerToggle that is given getDrawerLayout, so
        // initNavigationDrawer must run first; setContentView keeps that order.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarController = new com.rey.material.app.ToolbarManager(getDelegate(), toolbar, R.id.tb_group_main, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        toolbarController.setNavigationManager(new BaseDrawerToggle(this, R.array.navigation_drawer, this.getSupportFragmentManager(), toolbar, this.getDrawerLayout()));

        // setContentView calls this method only when the drawer is enabled, so this check matters
        // only for other callers.
        if (!isDrawerEnabled()) {
            toolbarController.setNavigationVisisble(false, false);
        }

        toolbarController.registerOnToolbarGroupChangedListener(this);
        // Reads Toolbar's private title view by reflection to set the default font on it. Any
        // failure is swallowed, leaving the stock font, and titleTextView stays null unless the
        // field read and cast succeeded.
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (AppCompatTextView) f.get(toolbar);
            Typeface robotoCondensed = com.rey.material.util.TypefaceUtil.load(this, this.getString(R.string.font_default), 0);
            titleTextView.setTypeface(robotoCondensed);
        } catch (Exception ignored) {
        }
    }

    public boolean isDrawerEnabled() {
        return drawerEnabled;
    }

    /**
     * The activity always gets the activity_base shell: the subclass layout goes into its content
     * frame and is hidden, and the shared progress layout goes into the progress frame. With the
     * drawer enabled, the drawer fragment is added before the toolbar is built; otherwise the
     * drawer frame is removed and no toolbar is set up. initViews runs last, once both frames
     * exist.
     */
    @Override
    public void setContentView(final int layoutResID) {
        AppLogger.warn("setContentView", "Start");
        super.setContentView(R.layout.activity_base);

        FrameLayout contentFragment = (FrameLayout) findViewById(R.id.content_fragment);
        FrameLayout progressFragment = (FrameLayout) findViewById(R.id.progress_fragment);
        contentLayout = (ViewGroup) layoutInflater.inflate(layoutResID, contentFragment);
        // The content stays hidden until showContent, so each screen starts in the loading state.
        contentLayout.setVisibility(View.GONE);
        progressLayout = (ViewGroup) layoutInflater.inflate(R.layout.progress_layout, progressFragment);

        if (this.drawerEnabled) {
            initNavigationDrawer();
            initToolbar();
        } else {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).removeView(findViewById(R.id.drawer_frame_layout));
        }
        initViews();
    }

    @Override
    public void setTitle(CharSequence title) {
        // This needs a support action bar to be set, since getSupportActionBar is used without a
        // null check.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        super.setTitle(title);
    }

    /**
     * Opens the drawer if it is not open yet
     *
     * @return true if the drawer was opened
     */
    public boolean openDrawerIfClosed() {
        // Opens the start drawer when it is closed. Returns true only in that case.
        if (drawerLayout != null && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }

        return false;
    }

    /**
     * Needs setContentView to have run so both frames and the spinner exist.
     */
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        progressView.stop();
    }

    /**
     * Goes back to the loading state; initViews finds the spinner again and restarts it.
     */
    public void showProgress() {
        contentLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        initViews();

    }

    /**
     * Sizes are in scaled pixels, so 18 means 18sp and follows the user's font scale.
     */
    protected void setTitleTextSize(float size) {
        if (titleTextView != null) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setTitleAndTextSize(CharSequence title, float size) {
        setTitle(title);
        setTitleTextSize(size);
    }

    /**
     * Hook called by refreshNetworkState after storage is refreshed on a working connection; empty
     * by default.
     */
    public void onNetworkAvailable() {

    }

    /**
     * Hook called when connectivity is lost, after the no-network warning is shown; empty by
     * default.
     */
    public void onNetworkUnavailable() {

    }

    /**
     * For finish requests: when the "name" extra is missing, every activity holding this receiver
     * finishes. When it is present, the activity finishes only if the name equals its simple class
     * name.
     */
    public class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the two actions in the filter from onCreate reach this receiver, and each
            // connectivity broadcast rechecks the state.
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    AppLogger.warn("networkStateReceiver", "OK");
                    refreshNetworkState();
                    break;
                case "com.ixdeza.FINISH_ACTIVITY_ACTION":
                    String activityClassName = null;
                    if (intent.getExtras() != null && intent.getExtras().containsKey("name")) {
                        activityClassName = intent.getExtras().getString("name");
                    }
                    // For example, a name of "CartActivity" closes only CartActivity screens,
                    // while ContactActivity ignores it.
                    if (activityClassName == null || activityClassName.equals(BaseActivity.this.getClass().getSimpleName())) {
                        finish();
                    }
                    break;
            }
        }
    }
}
