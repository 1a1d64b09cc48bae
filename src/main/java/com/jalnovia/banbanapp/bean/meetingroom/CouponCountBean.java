/*
 * Wraps one CountCouponBean that holds a user id and three coupon tallies, read and written
 * through plain getters and setters with no checks.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

public class CouponCountBean {

    /**
     * Null until setCountCoupon is called, so getCountCoupon can return null.
     */
    private CountCouponBean countCoupon;

    public CountCouponBean getCountCoupon() {
        return countCoupon;
    }

    public void setCountCoupon(CountCouponBean countCoupon) {
        this.countCoupon = countCoupon;
    }

    public static class CountCouponBean {

        /**
         * Typed as Object, so it may be null or any type; check the runtime type before casting.
         */
        private Object userId;
        /**
         * Integer, not int: each tally can be null, and unboxing a null into an int throws
         * NullPointerException.
         */
        private Integer couponUnused;
        private Integer couponUsed;
        private Integer couponExpired;

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public Integer getCouponUnused() {
            return couponUnused;
        }

        public void setCouponUnused(Integer couponUnused) {
            this.couponUnused = couponUnused;
        }

        public Integer getCouponUsed() {
            return couponUsed;
        }

        public void setCouponUsed(Integer couponUsed) {
            this.couponUsed = couponUsed;
        }

        public Integer getCouponExpired() {
            return couponExpired;
        }

        public void setCouponExpired(Integer couponExpired) {
            this.couponExpired = couponExpired;
        }
    }
}
