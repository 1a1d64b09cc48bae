package com.dalvevex.pay.bean;

import java.util.List;

/**
 * Data of ofcUserCoupon/listCoupon: one page of the user's coupons of one state.
 */
public class CouPonListBean {
    private List<ListCouponBean> listCoupon;

    public List<ListCouponBean> getListCoupon() {
        return listCoupon;
    }

    /**
     * One coupon: its id, the dates it is valid from and until ("yyyy-MM-dd"); isSelect marks it
     * picked on the coupon screen.
     */
    public static class ListCouponBean {
        private int couponIdHis;
        private String validTime;
        private String expiredTime;
        public boolean isSelect;

        public int getCouponIdHis() {
            return couponIdHis;
        }

        public String getValidTime() {
            return validTime;
        }

        public String getExpiredTime() {
            return expiredTime;
        }
    }
}
