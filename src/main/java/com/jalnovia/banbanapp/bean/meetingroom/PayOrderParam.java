/*
 * Public-field holder for an order number, an ip string and an int pay type.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

public class PayOrderParam {
    public String orderNo;
    public String ip;
    public int payType;
}
