/*
 * Renders orders as cards, each with a colored state, a date, one inflated row per food, price
 * totals, and optional detail and delivery rows. The list can be replaced, prepended to or
 * appended to, and each change method sends the matching RecyclerView notification. Each bind
 * rebuilds the food rows from scratch and recycling clears them, so reused holders never keep
 * another order's rows. Prices are worked out at bind time from the order's foods, offs and
 * delivery price.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Order;
import com.ixdeza.pizzatirazhe.entity.OrderFood;
import com.rey.material.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderViewHolder> {

    private List<Order> orders;
    private BaseActivity activity;
    private LayoutInflater inflater;
    public OrdersAdapter(BaseActivity activity) {
        this.activity = activity;

        this.orders = new ArrayList<>();
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Maps an order state to a text color: 0 and any unknown value are blue, 1 and 3 are green,
     * and 2 is red.
     */
    private int stateColor(int state) {
        switch (state) {
            case 0:
                return AppHelper.getColorCompat(R.color.colorBlue);
            case 1:
            case 3:
                return AppHelper.getColorCompat(R.color.colorGreen);
            case 2:
                return AppHelper.getColorCompat(R.color.colorRed);
            default:
                return AppHelper.getColorCompat(R.color.colorBlue);

        }

    }

    /**
     * New orders go to the top, so position 0 is notified and the existing rows shift down by one.
     */
    public void addOrder(Order order) {
        orders.add(0, order);
        notifyItemInserted(0);
    }

    public void appendOrders(List<Order> orders) {
        // The size is taken before addAll so the inserted range starts at the old end. With 5
        // orders and 3 appended, rows 5 to 7 are announced.
        int oldSize = this.orders.size();
        this.orders.addAll(orders);
        notifyItemRangeInserted(oldSize, orders.size());
    }

    public void setOrders(List<Order> orders) {
        // Keeps the caller's list, not a copy, so later addOrder and appendOrders calls change
        // that list too.
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_orders_list_row, parent, false);

        return new OrderViewHolder(itemView, viewType);
    }

    @Override
    public void onViewRecycled(OrderViewHolder holder) {
        // Dropping the food rows here frees their views while the holder waits to be reused.
        holder.foodLayout.removeAllViews();
        super.onViewRecycled(holder);
    }

    private void addFoodItems(Order order, LinearLayout foodLayout) {
        // Cleared first because a holder can be bound again without being recycled, which would
        // otherwise stack a second set of rows.
        foodLayout.removeAllViews();
        for (OrderFood orderFood : order.getFoods()) {
            // Inflated without a parent and then added, so each item takes default layout
            // parameters from the LinearLayout.
            View item = inflater.inflate(R.layout.my_orders_list_row_food_item, null);
            item.findViewById(R.id.divider).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            TextView name = (com.ixdeza.pizzatirazhe.widget.TextView) item.findViewById(R.id.my_order_row_food_item_food_name);
            TextView price = (com.ixdeza.pizzatirazhe.widget.TextView) item.findViewById(R.id.my_order_row_food_item_food_price);
            String foodName = orderFood.getName();
            // A count of 1 shows the name alone, while a count of 2 gives "name (2)".
            if (orderFood.getCount() > 1) {
                foodName += " (" + orderFood.getCount() + ")";
            }
            name.setText(foodName);
            // Shows the line total, not the unit price: 2 at 150 shows 300.
            price.setText(String.valueOf(orderFood.getPrice() * orderFood.getCount()));
            foodLayout.addView(item);
        }
    }

    /**
     * Computes the food total, the off total and the paid amount. The food total is shown before
     * delivery is added, while the paid amount includes delivery.
     */
    private void bindPrices(Order order, OrderViewHolder holder) {

        int totalPrice = 0;
        for (OrderFood orderFood: order.getFoods()) {
            // Prize items are left out of the food total
            if (orderFood.getName().contains("جایزه"))
                continue;
            totalPrice += orderFood.getPrice() * orderFood.getCount();
        }

        Map<String, Integer> offs = order.getOffs();
        String detail = "";
        int totalOff = 0;
        int count = 0;
        // Each off adds its amount to the total, and adds its amount, a fixed label and its name
        // to the detail text. Entries are joined with " + ", with none after the last, in the
        // map's iteration order.
        if (offs != null) {
            for (String name : offs.keySet()) {
                int off = offs.get(name);
                totalOff += off;
                detail += off + " تخفیف " + name;
                if (count < offs.size() - 1) detail += " + ";
                count++;
            }
        }

        // Both off views stay hidden unless the offs add up to more than zero, which also covers a
        // null map.
        if (totalOff > 0) {
            holder.offValue.setText(String.valueOf(totalOff));
            holder.offDetail.setText(detail);
            holder.offValue.setVisibility(View.VISIBLE);
            holder.offDetail.setVisibility(View.VISIBLE);
        } else {
            holder.offValue.setVisibility(View.GONE);
            holder.offDetail.setVisibility(View.GONE);
        }

        holder.totalPrice.setText(String.valueOf(totalPrice));
        if (order.getDeliveryPrice() > 0)
            totalPrice += order.getDeliveryPrice();
        // Example: foods of 600, delivery of 100 and offs of 50 and 20 give a shown total of 600
        // and a paid amount of 630.
        holder.payedPrice.setText(String.valueOf(totalPrice - totalOff));
    }

    private void bindState(TextView stateView, int state) {
        String stateText = AppHelper.getOrderStatusText(state);
        Spannable spanText = new SpannableString(stateText);
        // The color span covers the whole status text.
        spanText.setSpan(new ForegroundColorSpan(stateColor(state)), 0, stateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stateView.setText(spanText, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Order order = orders.get(position);

        bindState(holder.state, order.getState());
        holder.date.setText(AppHelper.formatTimestamp(order.getDate()));
        addFoodItems(order, holder.foodLayout);
        bindPrices(order, holder);

        // The detail row is shown only for non-empty text. Both branches set the visibility, so a
        // reused holder never keeps the last order's choice.
        if (!TextUtils.isEmpty(order.getDetail())) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.detailText.setText(order.getDetail());
        } else holder.detailLayout.setVisibility(View.GONE);

        // The price view's parent is toggled, so its whole container hides when there is no
        // delivery charge.
        if (order.getDeliveryPrice()> 0) {
            holder.deliveryPrice.setText(String.valueOf(order.getDeliveryPrice()));
            ((View)holder.deliveryPrice.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View)holder.deliveryPrice.getParent()).setVisibility(View.GONE);
        }

        // The delete button is hidden for every order.
        holder.deleteButton.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    /**
     * Caches the row's views once per holder. Every field is looked up by id in the inflated row.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        com.ixdeza.pizzatirazhe.widget.TextView date;
        com.ixdeza.pizzatirazhe.widget.TextView state;
        com.ixdeza.pizzatirazhe.widget.TextView totalPrice;
        com.ixdeza.pizzatirazhe.widget.TextView payedPrice;
        com.ixdeza.pizzatirazhe.widget.TextView offValue;
        com.ixdeza.pizzatirazhe.widget.TextView offDetail;
        com.ixdeza.pizzatirazhe.widget.TextView detailText;
        ImageView deleteButton;
        LinearLayout foodLayout;
        LinearLayout detailLayout;
        com.ixdeza.pizzatirazhe.widget.TextView deliveryPrice;

        public OrderViewHolder(View itemView,int ViewType) {
            super(itemView);

            date = (com.ixdeza.pizzatirazhe.widget.TextView) itemView.findViewById(R.id.my_order_row_date);
            state = (com.ixdeza.pizzatirazhe.widget.TextView) itemView.findViewById(R.id.my_order_row_state);
            totalPrice = (com.ixdeza.pizzatirazhe.widget.TextView) itemView.findViewById(R.id.my_order_row_food_total_price);
            payedPrice = (com.ixdeza.pizzatirazhe.widget.TextView) itemView.findViewById(R.id.my_order_row_food_payed_price);
            offValue = (com.ixdeza.pizzatirazhe.widget.TextView) itemView.findViewById(R.id.my_order_row_food_off);
            offDetail = (com.ixdeza.pizzatirazhe.widget.TextView) itemView.findViewById(R.id.my_order_row_food_off_detail);
            detailText = (com.ixdeza.pizzatirazhe.widget.TextView) itemView.findViewById(R.id.my_order_row_food_detail_text);
            deleteButton = (ImageView) itemView.findViewById(R.id.my_order_row_delete);
            foodLayout = (LinearLayout) itemView.findViewById(R.id.food_item_layout);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.detail_layout);
            deliveryPrice = (com.ixdeza.pizzatirazhe.widget.TextView) itemView.findViewById(R.id.my_order_row_delivery_price);

        }

    }
}
