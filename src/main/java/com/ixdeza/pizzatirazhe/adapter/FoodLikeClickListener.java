/*
 * Click handler for a food's like control: it reads the food's liked flag at the moment of the
 * click and asks FoodListAdapter.toggleLike to unlike when the flag is 1, and to like otherwise.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.view.View;

import com.ixdeza.pizzatirazhe.entity.Food;

class FoodLikeClickListener implements View.OnClickListener {
	final FoodListAdapter adapter;
	final Food food;
	final FoodListAdapter.FoodViewHolder holder;
	final int position;
	
	FoodLikeClickListener(FoodListAdapter adapter, Food food, FoodListAdapter.FoodViewHolder holder, int position) {
		this.adapter = adapter;
		this.food = food;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (food.getUserLiked() == 1)
			adapter.toggleLike(food, true, holder, position);
		else
			adapter.toggleLike(food, false, holder, position);
	}
}
