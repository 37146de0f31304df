/*
 * Backs a RecyclerView of cart rows from the application's food-to-count map, keeping a list copy
 * of its keys so that each position maps to one food. The constructor reads the cart and
 * subscribes to both theme and cart notifications. onCartChanged replaces the map and the list
 * together and refreshes every row. onBindViewHolder fills one row from the food at that position,
 * draws its count as a badge and attaches add and reduce listeners bound to that food.
 * setIconColorMode picks black or white control icons for later binds.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists every food in the application cart with add and reduce controls, and redraws when the cart
 * changes or when the theme changes.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> implements ThemeManager.OnThemeChangedListener, MyApplication.CartListener {
    /**
     * 0 selects the black add and reduce icons and any other value selects the white ones; it
     * stays 0 until setIconColorMode is called.
     */
    private int iconColorMode;
    private BaseActivity activity;
    /**
     * The map gives counts and the foods list gives positions an order, so the two must always be
     * replaced together or rows and counts fall out of step.
     */
    private Map<Food, Integer> foodCounts;
    private List<Food> foods;

    public CartAdapter(BaseActivity activity) {
        this.activity = activity;
        foodCounts = MyApplication.getInstance().getCart();
        // Row order follows the iteration order of the cart map's key set at the moment of the
        // snapshot.
        foods = new ArrayList<>(foodCounts.keySet());

        ThemeManager.getInstance().registerOnThemeChangedListener(this);
        MyApplication.getInstance().addCartListener(this);
    }

    @Override
    public void onThemeChanged(ThemeManager.OnThemeChangedEvent event) {
        notifyDataSetChanged();
    }

    /**
     * Takes effect only on rows bound afterwards, because no notify call is made here.
     */
    public void setIconColorMode(int iconColorMode) {
        this.iconColorMode = iconColorMode;
    }

    @Override
    public void onCartChanged(Map<Food, Integer> foodCounts, int totalCount) {
        // The map and the key list are both swapped before the full refresh, so getItemCount and
        // onBindViewHolder read the same cart.
        this.foodCounts = foodCounts;
        this.foods = new ArrayList<>(foodCounts.keySet());
        notifyDataSetChanged();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_list_row, parent, false);

        return new CartViewHolder(cardView, viewType);
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        final Food food = foods.get(position);

        holder.nameText.setText(food.getName());
        holder.detailText.setText(food.getDetail());
        // The price is shown with the toman currency suffix.
        holder.priceText.setText(food.getPrice() + " تومان");

        // A positive discounted price shows the second price and strikes through the original;
        // zero or less hides it and clears the strike flag, which matters because a recycled row
        // keeps the paint flags of the food it showed before.
        if (food.getPriceWithOff() > 0) {
            holder.priceWithOffText.setVisibility(View.VISIBLE);
            holder.priceWithOffText.setText(food.getPriceWithOff() + " تومان");
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.priceWithOffText.setVisibility(View.GONE);
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The count for this food is drawn as a white number on a red badge image.
        holder.countImage.setImageDrawable(AppHelper.createBadgeDrawable(activity, foodCounts.get(food),
                R.color.colorWhite, R.drawable.number_icon_red));

        // New listeners are attached on every bind, so a recycled row always acts on the food it
        // now shows.
        holder.addButton.setOnClickListener(new FoodAddClickListener(this, food));
        holder.reduceButton.setOnClickListener(new FoodRemoveClickListener(this, food));

        if (iconColorMode == 0) {
            holder.addButton.setImageResource(R.drawable.ic_pluse_black);
            holder.reduceButton.setImageResource(R.drawable.ic_reduce_black);
        } else {
            holder.addButton.setImageResource(R.drawable.ic_pluse_white);
            holder.reduceButton.setImageResource(R.drawable.ic_reduce_white);
        }

        // Card styling follows the current theme, which is why onThemeChanged rebinds every row.
        AppHelper.applyCardTheme(((CardView)holder.itemView));
        // Before Lollipop the card's corner-overlap padding is turned off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            ((CardView)holder.itemView).setPreventCornerOverlap(false);
    }

    @Override
    public int getItemCount() {
        // Equals foods.size(), because the list is built from this map's key set.
        return foodCounts.size();
    }

    /**
     * Caches the row's views, looked up once from the cart_list_row layout, so binding avoids
     * repeated findViewById calls.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {
        ImageView countImage, addButton, reduceButton;
        TextView nameText, detailText, priceText, priceWithOffText;

        public CartViewHolder(View itemView, int type) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.cart_row_name);
            detailText = (TextView) itemView.findViewById(R.id.cart_row_detail);
            priceText = (TextView) itemView.findViewById(R.id.cart_row_price);
            priceWithOffText = (TextView) itemView.findViewById(R.id.cart_row_price_with_off);
            countImage = (ImageView) itemView.findViewById(R.id.cart_row_food_count);
            addButton = (ImageView) itemView.findViewById(R.id.cart_row_add);
            reduceButton = (ImageView) itemView.findViewById(R.id.cart_row_reduce);
        }
    }
}
