/*
 * Wraps one phone number string; there is no no-argument constructor.
 */
package com.jalnovia.banbanapp.bean;

public class UserPhone {
    public String userPhone;

    public UserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
