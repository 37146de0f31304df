/*
 * Click handler that hands the food captured at construction to the application singleton's
 * addToCart each time the bound view is tapped.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.view.View;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.entity.Food;

class AddToCartClickListener implements View.OnClickListener {
	final FoodListAdapter adapter;
	final Food food;
	
	AddToCartClickListener(FoodListAdapter adapter, Food food) {
		this.adapter = adapter;
		this.food = food;
	}
	
	@Override
	public void onClick(View v) {
		MyApplication.getInstance().addToCart(food);
	}
}
