/*
 * Animation callback that hides the holder's reduce button once the animation ends, so the button
 * stays visible while it animates and drops out of the layout afterwards.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.ixdeza.pizzatirazhe.classes.AnimationListenerStub;

class HideViewAnimationListener extends AnimationListenerStub {
	final FoodListAdapter adapter;
	final FoodListAdapter.FoodViewHolder holder;
	
	HideViewAnimationListener(FoodListAdapter adapter, FoodListAdapter.FoodViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		holder.reduceButton.setVisibility(View.GONE);
	}
}
