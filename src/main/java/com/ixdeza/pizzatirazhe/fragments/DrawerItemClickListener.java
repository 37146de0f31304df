/*
 * Maps drawer row positions to screens and starts the matching activity from the drawer fragment,
 * unless the hosting activity already is that screen. Positions 1 through 7 open the user, orders,
 * offers, messages, offer list, contact and about screens, in that order. Position 0 and any other
 * value do nothing.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.content.Intent;
import android.view.View;

import com.ixdeza.pizzatirazhe.adapter.DrawerAdapter;
import com.ixdeza.pizzatirazhe.activities.AboutActivity;
import com.ixdeza.pizzatirazhe.activities.ContactActivity;
import com.ixdeza.pizzatirazhe.activities.MyMessageActivity;
import com.ixdeza.pizzatirazhe.activities.MyOffsActivity;
import com.ixdeza.pizzatirazhe.activities.MyOrdersActivity;
import com.ixdeza.pizzatirazhe.activities.OffListActivity;
import com.ixdeza.pizzatirazhe.activities.UserActivity;

class DrawerItemClickListener implements DrawerAdapter.OnItemClickListener {
    final DrawerFragment drawerFragment;

    DrawerItemClickListener(DrawerFragment drawerFragment) {
        this.drawerFragment = drawerFragment;
    }

    /**
     * For example, a tap on position 4 while MyOrdersActivity hosts the drawer starts
     * MyMessageActivity, while the same tap inside MyMessageActivity does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Each case checks the host activity's type first, so tapping the row for the current
        // screen does not start that screen again.
        switch (position) {
            case 1:
                if (drawerFragment.getActivity() instanceof UserActivity)
                    break;
                // The intent variable is declared here and only reassigned in later cases, which
                // share the switch's scope. Removing or reordering this case would leave those
                // assignments without a declaration.
                Intent intent = new Intent(drawerFragment.getActivity(), UserActivity.class);
                drawerFragment.startActivity(intent);
                break;
            case 2:
                if (drawerFragment.getActivity() instanceof MyOrdersActivity)
                    break;
                intent = new Intent(drawerFragment.getActivity(), MyOrdersActivity.class);
                drawerFragment.startActivity(intent);
                break;
            case 3:
                if (drawerFragment.getActivity() instanceof MyOffsActivity)
                    break;
                intent = new Intent(drawerFragment.getActivity(), MyOffsActivity.class);
                drawerFragment.startActivity(intent);
                break;
            case 4:
                if (drawerFragment.getActivity() instanceof MyMessageActivity)
                    break;
                intent = new Intent(drawerFragment.getActivity(), MyMessageActivity.class);
                drawerFragment.startActivity(intent);
                break;
            case 5:
                if (drawerFragment.getActivity() instanceof OffListActivity)
                    break;
                intent = new Intent(drawerFragment.getActivity(), OffListActivity.class);
                drawerFragment.startActivity(intent);
                break;
            case 6:
                if (drawerFragment.getActivity() instanceof ContactActivity)
                    break;
                intent = new Intent(drawerFragment.getActivity(), ContactActivity.class);
                drawerFragment.startActivity(intent);
                break;
            case 7:
                if (drawerFragment.getActivity() instanceof AboutActivity)
                    break;
                intent = new Intent(drawerFragment.getActivity(), AboutActivity.class);
                drawerFragment.startActivity(intent);
                break;
        }
    }
}
