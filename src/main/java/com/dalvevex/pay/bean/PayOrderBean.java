/*
 * Holds a payment order read from JSON by Gson, with no setters: either a set of prepay fields or
 * a single order string, each with its getter.
 */
package com.dalvevex.pay.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of pay/PayAction: the third-party payment order, WeChat's prepay fields or Alipay's
 * order string.
 */
public class PayOrderBean {
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field takes another name and this annotation maps the JSON
     * key package onto it.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String orderString;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderString() {
        return orderString;
    }
}
