/*
 * Wraps one int user ID; the empty constructor leaves it 0.
 */
package com.jalnovia.banbanapp.bean;

public class UserId {
    public int userId;

    public UserId(){

    }
    public UserId(int userId) {
        this.userId = userId;
    }
}
