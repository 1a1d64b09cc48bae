/*
 * Holds a long user id set by the constructor and a phone string that stays null until assigned.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

public class User {
    public long userId;
    public String userPhone;

    public User(long userId) {
        this.userId = userId;
    }
}
