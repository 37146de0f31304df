/*
 * Row click handler that forwards the bound position to the adapter's listener when one is set,
 * then always closes the activity's drawer from the right edge.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.view.Gravity;
import android.view.View;

class DrawerClickListener implements View.OnClickListener {
	final DrawerAdapter adapter;
	final int position;
	
	DrawerClickListener(DrawerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(final View v) {
		if (adapter.itemClickListener != null)
			adapter.itemClickListener.onItemClick(v, position);
		
		adapter.activity.getDrawerLayout().closeDrawer(Gravity.RIGHT);
	}
}
