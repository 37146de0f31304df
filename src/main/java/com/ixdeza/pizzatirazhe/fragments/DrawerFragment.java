/*
 * Navigation drawer that puts a fixed list of seven entries into a RecyclerView and rebinds it
 * whenever the application reports a new message count. It registers itself as a message listener
 * in onCreateView. In onDestroy it removes itself from both the ThemeManager and the application's
 * listener lists. Item clicks go to a DrawerItemClickListener that holds this fragment.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.rey.material.drawable.ThemeDrawable;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.adapter.DrawerAdapter;
import com.ixdeza.pizzatirazhe.model.DrawerListItem;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class DrawerFragment extends Fragment implements ThemeManager.OnThemeChangedListener,MyApplication.MessageCountListener {

    /**
     * Rebuilt on every onCreateView; onMessageCountChanged refreshes whichever adapter was built
     * last.
     */
    protected DrawerAdapter drawerAdapter;
    protected RecyclerView drawerList;

    public static DrawerFragment newInstance() {
        return new DrawerFragment();
    }

    @Override
    public void onDestroy() {
        ThemeManager.getInstance().unregisterOnThemeChangedListener(this);
        MyApplication.getInstance().removeMessageListener(this);

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_drawer root must be a ScrollView, or this cast throws.
        ScrollView rootView = (ScrollView) inflater.inflate(R.layout.fragment_drawer, container, false);

        // The background comes from the themed bg_window array instead of from the layout.
        com.rey.material.util.ViewUtil.setBackground(rootView, new ThemeDrawable(R.array.bg_window));

        drawerList = (RecyclerView) rootView.findViewById(R.id.list_drawer);
        setupDrawerItems(drawerList);

        // Registration happens after setupDrawerItems, so the adapter already exists when the
        // first count change arrives.
        MyApplication.getInstance().addMessageListener(this);

        return rootView;
    }

    /**
     * Entries are added in display order. The adapter receives the host activity cast to
     * BaseActivity, so the host must be one.
     */
    private void setupDrawerItems(RecyclerView drawerList) {
        List<DrawerListItem> items = new ArrayList<>();

        items.add(new DrawerListItem(R.drawable.ic_user_account, getString(R.string.drawer_user_account)));
        items.add(new DrawerListItem(R.drawable.ic_orders, getString(R.string.drawer_my_orders)));
        items.add(new DrawerListItem(R.drawable.ic_off, getString(R.string.drawer_my_offs)));
        items.add(new DrawerListItem(R.drawable.ic_launcher, getString(R.string.drawer_my_messages)));
        items.add(new DrawerListItem(R.drawable.ic_off, getString(R.string.drawer_off_list)));
        items.add(new DrawerListItem(R.drawable.ic_contact, getString(R.string.drawer_contact)));
        items.add(new DrawerListItem(R.drawable.ic_about, getString(R.string.drawer_about)));

        drawerAdapter = new DrawerAdapter((BaseActivity) getActivity(), items);
        drawerList.setAdapter(drawerAdapter);
        drawerAdapter.setItemClickListener(new DrawerItemClickListener(this));
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onMessageCountChanged(int messageCount) {
        // The count argument is not used here; every row is simply rebound.
        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged(ThemeManager.OnThemeChangedEvent event) {

    }
}
