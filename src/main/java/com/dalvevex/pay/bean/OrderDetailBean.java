package com.dalvevex.pay.bean;

import java.util.List;

/**
 * Answer of getMeetingroomOrderDetail: the order (room, rented time, prices, state, payment and
 * the coupons it earned).
 */
public class OrderDetailBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean extends com.dalvevex.app.common.bean.OrderDetailBean.InfoBean {
        private String orderNo;
        /** 1 traded, 3 expired, 7 paid, 8 unpaid, 11 refunding, 12 refunded. */
        private int orderStatus;
        /** 1 when the order is paid through the pay center, else by contract. */
        private int isPay;
        /** How it was paid: 7 contract, 8 Alipay, 9 WeChat, 10 coupon, 12 none. */
        private int payAction;
        private boolean canRefunds;
        private String meetingroomPicUrl;
        private String currencySymbol;
        private double unitPrice;
        private double holidayPrice;
        private double totalPrice;
        private String userName;
        private String remark;
        private List<CouPonListBean.ListCouponBean> coupons;

        public String getOrderNo() {
            return orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getIsPay() {
            return isPay;
        }

        public int getPayAction() {
            return payAction;
        }

        public boolean isCanRefunds() {
            return canRefunds;
        }

        public String getMeetingroomPicUrl() {
            return meetingroomPicUrl;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public double getHolidayPrice() {
            return holidayPrice;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getUserName() {
            return userName;
        }

        public String getRemark() {
            return remark;
        }

        public List<CouPonListBean.ListCouponBean> getCoupons() {
            return coupons;
        }
    }
}
