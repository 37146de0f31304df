/*
 * Holds a menu item: its name and detail, full and sale price, images, availability, like state
 * and category id. Equality and hash use only the id. Two parsed copies of one food, such as the
 * same food in two categories or after a reload, therefore act as a single key in sets and maps.
 */
package com.ixdeza.pizzatirazhe.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A menu item, parsed by Gson from {@code menu[].foods}. Equal by id: it is the cart's key and
 * the menu is parsed again on every data load.
 */
public class Food implements Serializable {

    private int id;
    private String name;
    private String detail;
    private int price;
    /**
     * A value above zero marks the food as on sale; OffListActivity's filter keeps only foods
     * where this is positive.
     */
    private int priceWithOff;
    private List<String> images;
    private int exist;
    private int userLiked;
    private int likes;
    private int categoryId;

    public Food() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public int getPrice() {
        return price;
    }

    public int getPriceWithOff() {
        return priceWithOff;
    }

    public List<String> getImages() {
        return images;
    }

    public int getExist() {
        return exist;
    }

    public int getUserLiked() {
        return userLiked;
    }

    public void setUserLiked(int userLiked) {
        this.userLiked = userLiked;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain Food.
        if (o == null || getClass() != o.getClass())
            return false;
        return id == ((Food) o).id;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, consistent with equals, which also compares only the id.
        return id;
    }
}
