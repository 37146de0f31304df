package com.ixdeza.pizzatirazhe.adapter;

import android.view.View;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.entity.Food;

/**
 * Removes the food bound to a cart row from the application-wide cart on each tap, through the
 * application singleton.
 */
class FoodRemoveClickListener implements View.OnClickListener {

    final CartAdapter owner;
    final Food food;

    FoodRemoveClickListener(CartAdapter owner, Food food) {
        this.owner = owner;
        this.food = food;
    }

    @Override
    public void onClick(View v) {
        MyApplication.getInstance().removeFromCart(food);
    }
}
