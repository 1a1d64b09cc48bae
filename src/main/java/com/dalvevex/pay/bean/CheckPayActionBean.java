package com.dalvevex.pay.bean;

/**
 * Answer of getMeetingroomOrderIsPayAction: whether the order may be paid by coupon and by
 * contract ("YES" or "NO").
 */
public class CheckPayActionBean {
    private String hasCoupon;
    private String hasContract;

    public String getHasCoupon() {
        return hasCoupon;
    }

    public String getHasContract() {
        return hasContract;
    }
}
