package com.ixdeza.pizzatirazhe.entity;

/**
 * The shop's information; {@code times} is a JSON text with the keys d1..d7.
 */
public class Information {

    /**
     * Raw JSON text, which must be parsed again before reading d1..d7.
     */
    private String times;
    private int deliveryPrice;
    private String detail;

    public Information() {
    }

    public String getTimes() {
        return times;
    }

    public int getDeliveryPrice() {
        return deliveryPrice;
    }

    public String getDetail() {
        return detail;
    }
}
