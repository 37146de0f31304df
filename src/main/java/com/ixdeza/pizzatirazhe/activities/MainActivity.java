/*
 * Hosts three tab fragments (comments, information, menu) in a pager that cannot be swiped, above
 * a cart bar. onCreate connects the pager to TabPagerAdapter, which reuses fragments the fragment
 * manager restored and creates the rest on demand. It then does one of two things. If the
 * application reports it is closed, it empties the cart and shows a closed label. Otherwise it
 * registers as a cart listener and syncs the bar once. onCartChanged hides the bar at zero items
 * and shows a count badge otherwise, and onDestroy unregisters the listener.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.fragments.CommentFragment;
import com.ixdeza.pizzatirazhe.fragments.InformationFragment;
import com.ixdeza.pizzatirazhe.fragments.MenuFragment;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.ixdeza.pizzatirazhe.widget.CustomViewPager;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.widget.TabIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements MyApplication.CartListener {
    ArrayList<JsonCallback> listeners = new ArrayList<JsonCallback>();
    private Tab[] tabs;
    TabPagerAdapter tabAdapter;
    private CustomViewPager viewPager;
    private TabIndicatorView tabIndicator;
    private ViewGroup cartLayout;
    private ImageView cartIcon;
    private TextView closeLabel;

    public MainActivity() {
        super();
        // The order here sets the page order: index 0 is comments, 1 is information and 2 is menu.
        // onCreate relies on this to open on the last page.
        tabs = new Tab[] {
                Tab.COMMENTS,
                Tab.INFORMATION,
                Tab.MENU
        };
    }

    @Override
    public void onNetworkAvailable() {
        JSONObject jsonObj = new JSONObject();
        String url = AppHelper.buildServerUrl(R.string.server_GetNewDeviceID);
        // The request is built but not added to the request queue.
        new JsonObjectRequest(Method.POST, url, jsonObj,
                new MainDataResponseListener(this),
                new MainErrorListener(this));
        showContent();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer and leaves the activity only when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppHelper.applyStatusBarColor(this);
        setupDrawer();

        viewPager = (CustomViewPager) findViewById(R.id.fix_view_pager);
        // With three pages, a limit of 3 keeps every tab fragment alive once built, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        tabIndicator = (TabIndicatorView) findViewById(R.id.fix_tiv);

        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(tabAdapter);
        viewPager.setSwipEnable(false);
        // Opens on index 2, the menu tab, given the order set in the constructor.
        viewPager.setCurrentItem(tabs.length - 1);
        tabIndicator.setTabIndicatorFactory(new TabIndicatorView.ViewPagerIndicatorFactory(viewPager));

        cartIcon = (ImageView) findViewById(R.id.img_cart);
        closeLabel = (TextView) findViewById(R.id.close_label);
        cartLayout = (ViewGroup) findViewById(R.id.cart_layout);
        cartLayout.setOnClickListener(new OpenCartClickListener(this));

        // When closed, the cart is emptied and the activity does not register as a cart listener,
        // so the bar shows only the closed label.
        if (MyApplication.getInstance().isClosed()) {
            MyApplication.getInstance().clearCart();
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            closeLabel.setVisibility(View.VISIBLE);
        } else {
            MyApplication.getInstance().addCartListener(this);
            // Calls the listener once directly so the bar reflects the current cart without
            // waiting for the next change.
            onCartChanged(MyApplication.getInstance().getCart(), MyApplication.getInstance().getCartCount());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the application stops calling into the views of a destroyed activity.
        MyApplication.getInstance().removeCartListener(this);
        super.onDestroy();
    }

    @Override
    public void onCartChanged(Map<Food, Integer> cart, int cartCount) {
        // Zero or negative counts hide the whole bottom bar. Any positive count shows the bar and
        // hides the closed label; for example, three items draws 3 on the cart icon badge.
        if (cartCount <= 0) {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
            closeLabel.setVisibility(View.GONE);
        } else {
            cartLayout.setVisibility(View.VISIBLE);
            cartIcon.setImageDrawable(AppHelper.createBadgeDrawable(this, cartCount, R.color.colorPrimaryDark, R.drawable.number_icon_fill_white));
            closeLabel.setVisibility(View.GONE);
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        }
    }

    private void setupDrawer() {
    }

    public static interface JsonCallback {
        public void onResponse(JSONObject response);
    }

    private static class TabPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        // Fragment manager's list of active fragments, read to reuse restored fragments
        private static final Field activeFragmentsField;
        static {
            // The private field is looked up once per class load. If reflection fails, the field
            // stays null and the constructor's catch falls back to building fresh fragments.
            Field temp = null;
            try {
                temp = Class.forName("android.support.v4.app.FragmentManagerImpl")
                        .getDeclaredField("mActive");
                temp.setAccessible(true);
            } catch (Exception e) {
            }
            activeFragmentsField = temp;
        }

        Fragment[] fragments;
        Tab[] tabs;

        /**
         * Seeds the fragments array from the fragments the manager still holds after recreation,
         * so getItem returns those instead of new copies. Each one goes into the slot of its tab's
         * index in tabs.
         */
        public TabPagerAdapter(android.support.v4.app.FragmentManager fm, Tab[] tabs) {
            super(fm);
            this.tabs = tabs;
            this.fragments = new Fragment[this.tabs.length];

            try {
                // Any failure here, such as a null field or a different collection type, is
                // ignored and leaves every slot null.
                ArrayList<Fragment> systemFragments = (ArrayList<Fragment>) activeFragmentsField
                        .get(fm);
                if (systemFragments != null) {
                    for (Fragment f : systemFragments) {
                        if (f instanceof MenuFragment) {
                            registerFragment(Tab.MENU, f);
                        } else if (f instanceof InformationFragment) {
                            registerFragment(Tab.INFORMATION, f);
                        } else if (f instanceof CommentFragment) {
                            registerFragment(Tab.COMMENTS, f);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Stores the fragment at the first index whose tab matches. A tab that is absent from tabs
         * leaves the array unchanged.
         */
        private void registerFragment(Tab tab, Fragment fragment) {
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == tab) {
                    fragments[i] = fragment;
                    return;
                }
            }
        }

        @Override
        public int getCount() {
            // The count comes from the array sized to tabs, so it always equals the number of
            // tabs.
            return fragments.length;
        }

        // return Fragment title
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position].toString().toUpperCase();
        }

        // create the fragment for a position
        @Override
        public Fragment getItem(int position) {
            // Only empty slots are filled, so a restored or previously created fragment is reused
            // for the life of the adapter.
            if (fragments[position] == null) {
                switch (tabs[position]) {
                case MENU:
                    fragments[position] = MenuFragment.newInstance();
                    break;
                case INFORMATION:
                    fragments[position] = InformationFragment.newInstance();
                    break;
                case COMMENTS:
                    fragments[position] = CommentFragment.newInstance();
                    break;
                }
            }
            return fragments[position];
        }

    }

    public enum Tab {
        /**
         * Each constant carries its display label, which toString returns and the adapter uses as
         * the page title.
         */
        MENU("منو"), INFORMATION("اطلاعات"), COMMENTS("نظرات");

        private final String name;

        Tab(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        public boolean equalsName(String otherName) {
            // Returns false for null instead of throwing; otherwise the match against the label is
            // exact and case-sensitive.
            return otherName != null && name.equals(otherName);
        }

    }

}
