package com.jalnovia.banbanapp.bean.vip;

/**
 * Data of members/recommendedNew (DalvevexApi2.queryRecommendedMemberNew): the member a phone
 * number belongs to, and the discount his recommendation gives (empty when none).
 */
public class MemberCouponBean {
    private String discount;
    private UserBean user;

    public String getDiscount() {
        return discount;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private int userId;

        public int getUserId() {
            return userId;
        }
    }
}
