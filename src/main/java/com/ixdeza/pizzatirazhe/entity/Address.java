/*
 * A saved address pairs a numeric id with its text; User keeps a list of these, and the class
 * itself has no setters.
 */
package com.ixdeza.pizzatirazhe.entity;

/**
 * One of the user's saved addresses.
 */
public class Address {

    private int id;
    private String address;

    public Address() {
    }

    public Address(int id, String address) {
        this.id = id;
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Prints both fields for logs; a null address prints as the word null.
     */
    @Override
    public String toString() {
        return "Address [id=" + id + ", address=" + address + "]";
    }
}
