package com.ixdeza.pizzatirazhe.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A past order, parsed by Gson from MyOrders; {@code jsonCart} is a JSON text that
 * AppHelper.parseOrders reads into foods and offs. {@code date} is in Unix seconds.
 */
public class Order implements Serializable {

    private String jsonCart;
    private List<OrderFood> foods;
    private Map<String, Integer> offs;
    private int state;
    /**
     * This is in seconds, so multiply by 1000 for java.util.Date.
     */
    private long date;
    private String detail;
    private int deliveryPrice;

    public Order() {
    }

    public String getJsonCart() {
        return jsonCart;
    }

    public List<OrderFood> getFoods() {
        return foods;
    }

    /**
     * Takes an ArrayList so the list stays Serializable along with the order; the getter hands it
     * back as a List.
     */
    public void setFoods(ArrayList<OrderFood> foods) {
        this.foods = foods;
    }

    public Map<String, Integer> getOffs() {
        return offs;
    }

    /**
     * Takes a HashMap for the same Serializable reason as setFoods.
     */
    public void setOffs(HashMap<String, Integer> offs) {
        this.offs = offs;
    }

    public int getState() {
        return state;
    }

    public long getDate() {
        return date;
    }

    public String getDetail() {
        return detail;
    }

    public int getDeliveryPrice() {
        return deliveryPrice;
    }
}
