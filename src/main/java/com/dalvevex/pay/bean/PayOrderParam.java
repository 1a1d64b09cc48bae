/*
 * Body for createPayOrder; startPay sends nothing when ip is empty.
 */
package com.dalvevex.pay.bean;

public class PayOrderParam {
    public int payType;
    public String orderNo;
    public String ip;
}
