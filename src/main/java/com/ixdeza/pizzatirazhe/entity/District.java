package com.ixdeza.pizzatirazhe.entity;

/**
 * A district of the city; the spinners show it through toString().
 */
public class District {

    private int id;
    private String name;

    public District() {
    }

    public District(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Returns the bare name because spinners show toString, so any added text would appear on
        // screen.
        return name;
    }
}
