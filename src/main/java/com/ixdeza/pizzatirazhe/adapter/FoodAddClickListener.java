package com.ixdeza.pizzatirazhe.adapter;

import android.view.View;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.entity.Food;

/**
 * Adds the food bound to a cart row to the application-wide cart on each tap; the cart change goes
 * through the application singleton.
 */
class FoodAddClickListener implements View.OnClickListener {

    final CartAdapter owner;
    final Food food;

    FoodAddClickListener(CartAdapter owner, Food food) {
        this.owner = owner;
        this.food = food;
    }

    @Override
    public void onClick(View v) {
        MyApplication.getInstance().addToCart(food);
    }
}
