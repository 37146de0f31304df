/*
 * Click handler that opens an ImageSliderDialog for its captured food on every tap, using the
 * adapter's activity as the dialog's host.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.view.View;

import com.ixdeza.pizzatirazhe.dialogs.ImageSliderDialog;
import com.ixdeza.pizzatirazhe.entity.Food;

class FoodInfoClickListener implements View.OnClickListener {
	final FoodListAdapter adapter;
	final Food food;
	
	FoodInfoClickListener(FoodListAdapter adapter, Food food) {
		this.adapter = adapter;
		this.food = food;
	}

	@Override
	public void onClick(View v) {
		new ImageSliderDialog(adapter.activity, food).show();
	}
}
