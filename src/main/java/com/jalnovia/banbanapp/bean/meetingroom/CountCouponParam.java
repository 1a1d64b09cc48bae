/*
 * Public-field holder for a single long user id, 0 until assigned.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

public class CountCouponParam {
    public long userId;
}
