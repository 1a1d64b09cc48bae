/*
 * Body for getOrderDetail; userId comes from DalvevexPrefs.getUserId().
 */
package com.dalvevex.pay.bean;

public class OrderDetailParam {
    public String orderNo;
    public int userId;
}
