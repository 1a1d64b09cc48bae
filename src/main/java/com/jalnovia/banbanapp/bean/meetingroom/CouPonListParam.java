/*
 * Public-field holder for an int user id and an int coupon status, both 0 until set.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

public class CouPonListParam {
    public int userId;
    public int couponStatus;
}
