/*
 * Body for payWithContract; submitPayment fills every field except isPay.
 */
package com.dalvevex.pay.bean;

import java.util.List;

public class PayParam {
    public List<Integer> discountList;
    public Integer isPay;
    public String orderNo;
    public int orderType;
    public int payType;
}
