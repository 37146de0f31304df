package com.ixdeza.pizzatirazhe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import b.d.a.a.x;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.adapter.DrawerAdapter;
import com.ixdeza.pizzatirazhe.model.DrawerListItem;
import com.rey.material.app.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer menu that redraws its rows whenever the application reports a new message count.
 */
public class DrawerFragment extends Fragment implements j.c,MyApplication.MessageCountListener {

    protected DrawerAdapter drawerAdapter;
    protected RecyclerView drawerList;

    public static DrawerFragment newInstance() {
        return new DrawerFragment();
    }

    /**
     * Unregisters both listeners before the parent teardown so no callback reaches a destroyed
     * view.
     */
    @Override
    public void K() {
        j.c().b(this);
        MyApplication.getInstance().removeMessageListener(this);

        super.K();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView rootView = (ScrollView) inflater.inflate(R.layout.fragment_drawer, container, false);

        b.d.a.b.d.a(rootView, new x(R.array.bg_window));

        drawerList = (RecyclerView) rootView.findViewById(R.id.list_drawer);
        setupDrawerItems(drawerList);

        // Registered after the adapter exists, because a count change immediately refreshes
        // drawerAdapter.
        MyApplication.getInstance().addMessageListener(this);

        return rootView;
    }

    private void setupDrawerItems(RecyclerView drawerList) {
        List<DrawerListItem> items = new ArrayList<>();

        // Item order sets the position that the click listener receives, so reordering changes
        // what each row does.
        items.add(new DrawerListItem(R.drawable.ic_user_account, b(R.string.drawer_user_account)));
        items.add(new DrawerListItem(R.drawable.ic_orders, b(R.string.drawer_my_orders)));
        items.add(new DrawerListItem(R.drawable.ic_off, b(R.string.drawer_my_offs)));
        items.add(new DrawerListItem(R.drawable.ic_launcher, b(R.string.drawer_my_messages)));
        items.add(new DrawerListItem(R.drawable.ic_off, b(R.string.drawer_off_list)));
        items.add(new DrawerListItem(R.drawable.ic_contact, b(R.string.drawer_contact)));
        items.add(new DrawerListItem(R.drawable.ic_about, b(R.string.drawer_about)));

        drawerAdapter = new DrawerAdapter((BaseActivity) d(), items);
        drawerList.setAdapter(drawerAdapter);
        drawerAdapter.setItemClickListener(new DrawerItemClickListener(this));
        drawerList.setLayoutManager(new LinearLayoutManager(d()));
    }

    @Override
    public void onMessageCountChanged(int messageCount) {
        // Full refresh so the messages row can show the new count.
        drawerAdapter.c();
    }

    @Override
    public void a(j.b_2 event) {

    }
}
