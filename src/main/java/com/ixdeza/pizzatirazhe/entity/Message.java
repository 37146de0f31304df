/*
 * A read-only holder for one message's id, title and text; nothing in the class changes them.
 */
package com.ixdeza.pizzatirazhe.entity;

/**
 * A message sent to the user.
 */
public class Message {

    private int id;
    private String title;
    private String message;

    public Message() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
