/*
 * Adjusts the material toolbar's navigation manager to the owning activity's drawer setting, its
 * pending reload flag and the toolbar's current menu group.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.ixdeza.pizzatirazhe.R;

class BaseDrawerToggle extends com.rey.material.app.ToolbarManager.ThemableNavigationManager {

    final BaseActivity activity;

    BaseDrawerToggle(BaseActivity activity, int styleArray, android.support.v4.app.FragmentManager fragmentManager, Toolbar toolbar, DrawerLayout drawerLayout) {
        super(styleArray, fragmentManager, toolbar, drawerLayout);
        this.activity = activity;

    }

    /**
     * With the drawer enabled, a pending reload or any group other than tb_group_main forces
     * back-arrow state on top of the base decision.
     */
    @Override
    public boolean isBackState() {
        if (!activity.drawerEnabled)
            return super.isBackState();
        return activity.pendingReload || (super.isBackState() || activity.toolbarController.getCurrentGroup() != R.id.tb_group_main);
    }

    @Override
    public void onNavigationClick() {
        if (!activity.drawerEnabled)
            return;
        activity.openDrawerIfClosed();
    }

    /**
     * Drawer sliding progress is synced only while the main group is showing, so other groups keep
     * their icon fixed.
     */
    @Override
    protected boolean shouldSyncDrawerSlidingProgress() {
        return super.shouldSyncDrawerSlidingProgress() && activity.toolbarController.getCurrentGroup() == R.id.tb_group_main;
    }


}
