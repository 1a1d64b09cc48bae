/*
 * Public-field holder for a long user id, an order number and a company id, with no methods.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

public class CheckPayActionParam {
    public long userId;
    public String orderNo;
    public String companyId;
}
