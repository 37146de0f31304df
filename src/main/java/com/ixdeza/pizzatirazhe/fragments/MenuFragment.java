/*
 * Shows the menu as one page per food category in a swipeable pager with a tab strip.
 * onViewCreated finds the pager and tab indicator, attaches a MenuSwipeListener, and calls
 * setupPager. setupPager takes the category list from the application, builds a
 * FragmentStatePagerAdapter that creates a FoodCategoryFragment for each position, and links the
 * tabs to the pager.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.entity.FoodCategory;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.widget.CustomViewPager;
import com.rey.material.widget.TabIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseFragment {

    CustomViewPager viewPager;
/**
 * Replaced with the application's current menu list on every setupPager call.
 */
ArrayList<FoodCategory> categories;
    private CategoryPagerAdapter pagerAdapter;
    private TabIndicatorView tabIndicator;

    public MenuFragment() {
    }

    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();

        AppLogger.info("MenuFragment", "newInstance");

        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setupPager() {
        // getMenu() must return a non-null list, because its size is read below.
        categories = MyApplication.getInstance().getMenu();

        // The pages are hosted by the activity's fragment manager, not this fragment's child
        // manager.
        pagerAdapter = new CategoryPagerAdapter(activity.getSupportFragmentManager(), categories);

        viewPager.setAdapter(pagerAdapter);
        // Opens on the last category; with three categories this selects position 2.
        viewPager.setCurrentItem(categories.size() - 1);

        // The tab indicator reads its tabs and selection from the pager, so the pager's adapter
        // must be set first, as it is above.
        tabIndicator.setTabIndicatorFactory(new TabIndicatorView.ViewPagerIndicatorFactory(viewPager));

        ((LinearLayoutManager)tabIndicator.getLayoutManager()).setReverseLayout(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (CustomViewPager) view.findViewById(R.id.menu_view_pager);
        viewPager.setOnSwipeOutListener(new MenuSwipeListener(this));
        tabIndicator = (TabIndicatorView) view.findViewById(R.id.menu_tiv);
        setupPager();
    }

    /**
     * Creates pages on demand from the category list. FragmentStatePagerAdapter destroys pages
     * that leave the cached range and keeps only their saved state.
     */
    private static class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        private static final Field activeFragmentsField;

        static {
            Field f = null;
            try {
                f = Class.forName("android.support.v4.app.FragmentManagerImpl").getDeclaredField("mActive");
                f.setAccessible(true);
            } catch (Exception e) {

            }

            activeFragmentsField = f;
        }

        List<FoodCategory> categories;

        public CategoryPagerAdapter(FragmentManager fm, List<FoodCategory> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab text for each position is that category's name.
            return categories.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment that carries its category as an argument, so a page
            // can be rebuilt after the adapter has dropped it.
            return FoodCategoryFragment.newInstance(categories.get(position));
        }

        @Override
        public int getCount() {
            return categories.size();
        }

    }
}
