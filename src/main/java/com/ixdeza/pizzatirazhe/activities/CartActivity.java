/*
 * Shows the application's shopping cart: a CartAdapter list, a running total and a send-order area
 * with its click listener. It registers as a cart listener so cart changes recompute the total,
 * and it finishes itself when the count drops to zero. Theme changes recolor the adapter icons and
 * the price bar.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.ViewGroup;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.adapter.CartAdapter;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.classes.SpacingItemDecoration;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.widget.RecyclerView;
import com.ixdeza.pizzatirazhe.widget.TextView;

import java.util.Map;

public class CartActivity extends BaseActivity implements MyApplication.CartListener {

    private TextView totalPriceView;
    private RecyclerView foodList;
    private CartAdapter foodAdapter;
    private ViewGroup sendOrderLayout;

    /**
     * Sums quantity times unit price over the cart; for example 2 of a 30000 item and 1 of a 15000
     * item give 75000, shown with the currency label. A count of zero or less finishes the
     * activity, but the total is still computed and set.
     */
    @Override
    public void onCartChanged(Map<Food, Integer> cart, int count) {
        if (count <= 0) {
            finish();
        }
        int totalPrice = 0;
        for (Food food : cart.keySet()) {
            totalPrice += cart.get(food) * food.getPrice();
        }
        totalPriceView.setText(totalPrice + " تومان");
    }

    /**
     * Theme 0 gets the light card color for the price bar, and any other id gets the dark one.
     */
    @Override
    protected void onThemeChanged(int themeId) {
        foodAdapter.setIconColorMode(themeId);
        if (themeId == 0) {
            findViewById(R.id.price_layout).setBackgroundColor(AppHelper.getColorCompat(R.color.cardBackgroundLight));
        } else {
            findViewById(R.id.price_layout).setBackgroundColor(AppHelper.getColorCompat(R.color.cardBackgroundDark));
        }
    }

    @Override
    public void onNetworkAvailable() {
        showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        AppHelper.applyStatusBarColor(this);
        CartActivity.this.setTitle("سبد خرید");
        totalPriceView = (TextView) findViewById(R.id.tv_total);
        // Fills the total at once from the current cart, so the screen is right before any change
        // event; totalPriceView must be found first, and an empty cart finishes the screen right
        // away.
        onCartChanged(MyApplication.getInstance().getCart(), MyApplication.getInstance().getCartCount());
        foodList = (RecyclerView) findViewById(R.id.rv_foods);
        foodList.setNestedScrollingEnabled(false);
        foodList.setEmptyView(findViewById(R.id.empty_view));

        foodAdapter = new CartAdapter(this);
        foodAdapter.setIconColorMode(com.rey.material.app.ThemeManager.getInstance().getCurrentTheme());
        foodList.addItemDecoration(new SpacingItemDecoration(2, 0, com.rey.material.util.ThemeUtil.dpToPx(this, 90)));
        foodList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        foodList.setLayoutManager(linearLayoutManager);
        foodList.setAdapter(foodAdapter);

        MyApplication.getInstance().addCartListener(this);
        sendOrderLayout = (ViewGroup) findViewById(R.id.send_order_layout);
        sendOrderLayout.setOnClickListener(new OpenSubmitOrderClickListener(this));
        if (com.rey.material.app.ThemeManager.getInstance().getCurrentTheme() == 0) {
            findViewById(R.id.price_layout).setBackgroundColor(AppHelper.getColorCompat(R.color.cardBackgroundLight));
        } else {
            findViewById(R.id.price_layout).setBackgroundColor(AppHelper.getColorCompat(R.color.cardBackgroundDark));
        }
    }

    /**
     * Unregisters both this activity and the adapter before teardown, so the application's
     * listener list keeps neither after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeCartListener(this);
        MyApplication.getInstance().removeCartListener(foodAdapter);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarController.createMenu(R.menu.menu_main);
        return true;
    }
}
