/*
 * Refund request naming the order by number and the requesting user.
 */
package com.dalvevex.meetingroom.bean;

public class RefundParam {
    public long userId;
    public String orderNo;

}
