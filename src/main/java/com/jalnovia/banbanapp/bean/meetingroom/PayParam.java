/*
 * Public-field holder for order number, a nullable Integer discount list, order type and pay type.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

import java.util.List;

public class PayParam {
    public String orderNo;
    public List<Integer> discountList;
    public int orderType;
    public int payType;
}
