/*
 * Holds one customer comment: author name, time, text and like state. Only the two like fields
 * have setters, so they are the only values this class lets change after the object is filled.
 */
package com.ixdeza.pizzatirazhe.entity;

/**
 * A customer comment; {@code date} is in Unix seconds.
 */
public class Comment {

    private int id;
    private String userName;
    /**
     * Unix seconds: multiply by 1000 before handing it to Date or any API that takes milliseconds,
     * or the time lands in 1970.
     */
    private long date;
    private String message;
    private int userLiked;
    private int likes;

    public Comment() {
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public long getDate() {
        return date;
    }

    public String getMessage() {
        return message;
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
}
