/*
 * Binds foods to card rows showing name, detail, price and discount, image, cart quantity and
 * likes. Each row's taps go to small listener objects, created on every bind, that carry this
 * adapter and the food. The cart map comes from the application at construction and is replaced on
 * each cart-change callback; cart and theme events both rebind every row through
 * notifyDataSetChanged. toggleLike picks the like or dislike endpoint and queues a POST whose
 * listeners receive the progress dialog.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.network.JsonObjectRequest;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ThemeManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodListAdapter extends RecyclerView.Adapter<FoodListAdapter.FoodViewHolder> implements ThemeManager.OnThemeChangedListener, MyApplication.CartListener {

    /**
     * Maps each food to its cart quantity; a food absent from the map or mapped to zero is bound
     * as not in the cart.
     */
    private Map<Food, Integer> cartCounts;
    private List<Food> foods;
    BaseActivity activity;
    /**
     * Built once in the constructor and shared by all rows: rounded corners, with images cached in
     * memory and on disk.
     */
    DisplayImageOptions imageOptions;

    public FoodListAdapter(BaseActivity activity, List<Food> foods) {
        this.activity = activity;
        this.foods = foods;
        ThemeManager.getInstance().registerOnThemeChangedListener(this);
        MyApplication.getInstance().addCartListener(this);
        cartCounts = MyApplication.getInstance().getCart();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // dpToPx turns 3 dp into pixels for the corner radius, so the rounding looks the same
        // across screen densities.
        optionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(com.rey.material.util.ThemeUtil.dpToPx(activity, 3)));
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        imageOptions = optionsBuilder.build();
    }


    @Override
    public void onThemeChanged(ThemeManager.OnThemeChangedEvent theme) {
        notifyDataSetChanged();
    }

    @Override
    public void onCartChanged(Map<Food, Integer> cart, int totalCount) {
        // The reference is swapped before notifying so that the rebind reads the new counts.
        cartCounts = cart;
        notifyDataSetChanged();
    }

    @Override
    public FoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new FoodViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.food_list_row, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(FoodViewHolder holder, int position) {
        Food food = foods.get(position);

        holder.nameText.setText(food.getName());
        holder.detailText.setText(food.getDetail());
        holder.priceText.setText(food.getPrice() + " تومان");
        // Holders are reused, so both branches set the second price and the strike flag
        // explicitly. For example, price 50000 with priceWithOff 40000 shows 50000 struck through
        // and 40000 beside it; priceWithOff 0 hides the second price and clears the strike.
        if (food.getPriceWithOff() > 0) {
            holder.priceWithOffText.setVisibility(View.VISIBLE);
            holder.priceWithOffText.setText(food.getPriceWithOff() + " تومان");
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.priceWithOffText.setVisibility(View.GONE);
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Resource 0 clears the old bitmap so a recycled row does not show the previous food's
        // picture while the first image URL loads asynchronously.
        holder.image.setImageResource(0);

        if (food.getImages() != null && !food.getImages().isEmpty()) {
            ImageLoader.getInstance().displayImage(food.getImages().get(0),
                    holder.image, imageOptions);
            holder.image.setOnClickListener(new FoodInfoClickListener(this, food));

        } else {
            holder.image.setImageResource(R.drawable.ic_launcher);
            // Clearing the listener keeps a recycled row from acting on an earlier food.
            holder.image.setOnClickListener(null);
        }

        // containsKey comes first because get on a missing key returns null, and unboxing null for
        // the comparison with 0 would throw a NullPointerException.
        if (cartCounts.containsKey(food) && cartCounts.get(food) > 0) {
            holder.cartCountLayout.setVisibility(View.VISIBLE);
            holder.cartCountText.setText(String.valueOf(cartCounts.get(food)));
            // The slide-in plays only when the button was hidden, so a row already in the cart
            // does not replay it on every notifyDataSetChanged.
            if (holder.reduceButton.getVisibility() == View.GONE) {
                holder.reduceButton.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.reduce_slid_in_from_left);
                holder.reduceButton.startAnimation(animation);
            }
            holder.reduceButton.setOnClickListener(new RemoveFromCartClickListener(this, food));
        } else {
            holder.cartCountLayout.setVisibility(View.GONE);
            // Visibility is not changed here: the button stays visible while the slide-out runs,
            // and the listener is given the holder. Rows whose button is already hidden skip the
            // animation.
            if (holder.reduceButton.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.reduce_slid_out_to_left);
                animation.setAnimationListener(new HideViewAnimationListener(this, holder));
                holder.reduceButton.startAnimation(animation);
            }
        }


        // This runs after the cart block and overrides it. When ordering is closed or exist is not
        // 1, both cart buttons are hidden. exist 0 also hides the count and shows existLayout; any
        // other value, or a closed state with exist 1, hides existLayout and keeps the count.
        if (MyApplication.getInstance().isClosed() || food.getExist() != 1) {
            holder.addButton.setVisibility(View.GONE);
            holder.reduceButton.setVisibility(View.GONE);
            if (food.getExist() == 0) {
                holder.cartCountLayout.setVisibility(View.GONE);
                holder.existLayout.setVisibility(View.VISIBLE);
            } else {
                holder.existLayout.setVisibility(View.GONE);
            }
            // Listeners are cleared so a recycled row cannot add this food.
            holder.addButton.setOnClickListener(null);
            holder.rootView.setOnClickListener(null);
        } else {
            holder.existLayout.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            // One listener serves the add button and the whole card, so a tap anywhere on the row
            // adds the food.
            AddToCartClickListener addToCartListener = new AddToCartClickListener(this,
                    food);
            holder.addButton.setOnClickListener(addToCartListener);
            holder.rootView.setOnClickListener(addToCartListener);

        }
        // The card theme is applied on every bind, which is why onThemeChanged only needs
        // notifyDataSetChanged.
        AppHelper.applyCardTheme((CardView) holder.itemView);
        // Before Lollipop, CardView pads its content away from the rounded corners; false removes
        // that padding.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            ((CardView) holder.itemView).setPreventCornerOverlap(false);
        }

        // Only userLiked 1 shows the filled icon; any other value shows the outline.
        if (food.getUserLiked() == 1) {
            holder.likeImage.setImageResource(R.drawable.ic_like);
        } else {
            holder.likeImage.setImageResource(R.drawable.ic_like_border);
        }
        holder.likeText.setText(food.getLikes() + " Like");
        holder.likeLayout.setOnClickListener(new FoodLikeClickListener(this, food, holder, position));
    }

    /**
     * Sends a like or dislike request depending on wasLiked, which is the food's current liked
     * state, with a progress dialog that the response or error listener receives.
     */
    public void toggleLike(final Food food, boolean wasLiked, final FoodViewHolder holder, final int position) {
        // The body carries the food id and the current user's mobile; a JSONException is only
        // printed, and the request is still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("foodId", food.getId());
            params.put("userMobile", MyApplication.getInstance().getCurrentUser().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.info("params", "" + params);
        // The dialog goes to both listeners, which are the only holders of it here, so one of them
        // must close it.
        final DialogFragment fragment = AppHelper.createProgressDialog(activity);
        String url = AppHelper.buildServerUrl(R.string.server_LikeFood);
        // a food that is already liked gets the dislike request
        if (wasLiked) {
            url = AppHelper.buildServerUrl(R.string.server_DislikeFood);
        }
        // The request is a POST to the chosen URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                new FoodLikeResponseListener(this, wasLiked, fragment, food), new FoodLikeErrorListener(this, fragment, wasLiked));
        // The request is queued for asynchronous sending, and the method returns before any reply.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    @Override
    public int getItemCount() {
        return foods.size();
    }

    /**
     * Looks up every row view once at creation; the view type argument is not stored.
     */
    public static class FoodViewHolder extends RecyclerView.ViewHolder {
        ViewGroup rootView;
        TextView nameText;
        TextView detailText;
        TextView priceText;
        TextView priceWithOffText;
        TextView cartCountText;
        TextView likeText;
        ViewGroup cartCountLayout;
        ViewGroup likeLayout;
        ViewGroup existLayout;
        ImageView image;
        ImageView addButton;
        ImageView reduceButton;
        ImageView likeImage;

        public FoodViewHolder(View itemView, int viewType) {
            super(itemView);
            rootView = (ViewGroup) itemView.findViewById(R.id.root_view);
            nameText = (TextView) itemView.findViewById(R.id.food_row_name);
            detailText = (TextView) itemView.findViewById(R.id.food_row_detail);
            priceText = (TextView) itemView.findViewById(R.id.food_row_price);
            priceWithOffText = (TextView) itemView.findViewById(R.id.food_row_price_with_off);
            cartCountText = (TextView) itemView.findViewById(R.id.food_row_cart_count);
            likeText = (TextView) itemView.findViewById(R.id.food_row_like_text);
            cartCountLayout = (ViewGroup) itemView.findViewById(R.id.food_row_cart_count_layout);
            likeLayout = (ViewGroup) itemView.findViewById(R.id.food_row_like_layout);
            existLayout = (ViewGroup) itemView.findViewById(R.id.food_row_exist_layout);
            image = (ImageView) itemView.findViewById(R.id.food_row_image);
            addButton = (ImageView) itemView.findViewById(R.id.food_row_add);
            reduceButton = (ImageView) itemView.findViewById(R.id.food_row_reduce);
            likeImage = (ImageView) itemView.findViewById(R.id.food_row_like_image);
        }
    }
}
