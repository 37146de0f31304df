/*
 * Holds one past order line by value (name, price and count) rather than by pointing at a Food, so
 * the line does not depend on the current menu.
 */
package com.ixdeza.pizzatirazhe.entity;

import java.io.Serializable;

/**
 * One line of a past order's cart.
 */
public class OrderFood implements Serializable {

    private String name;
    private int price;
    private int count;

    public OrderFood() {
    }

    public OrderFood(String name, int price, int count) {
        this.name = name;
        this.price = price;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }
}
