package com.jalnovia.banbanapp.bean.vip;

/**
 * Data of members/saveDEAOrder (DalvevexApi2.saveMemberDeaOrder): flag "1" with the order to pay,
 * else info says why no order was made.
 */
public class SaveOrderBean {
    private String flag;
    private String info;
    private OrderInfoBean orderInfo;

    public String getFlag() {
        return flag;
    }

    public String getInfo() {
        return info;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public static class OrderInfoBean {
        private String orderNo;
        private double totalPrice;

        public String getOrderNo() {
            return orderNo;
        }

        public double getTotalPrice() {
            return totalPrice;
        }
    }
}
