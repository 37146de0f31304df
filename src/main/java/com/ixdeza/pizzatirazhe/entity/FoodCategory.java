package com.ixdeza.pizzatirazhe.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A menu category with its foods, parsed by Gson from {@code menu}.
 */
public class FoodCategory implements Serializable {

    private int id;
    private String name;
    private List<Food> foods;

    public FoodCategory() {
    }

    /**
     * Builds categories that do not come from the server, such as the sale list with id -1.
     */
    public FoodCategory(int id, String name, List<Food> foods) {
        this.id = id;
        this.name = name;
        this.foods = foods;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Food> getFoods() {
        // Returns the stored list itself, so changes through it reach the category.
        return foods;
    }
}
