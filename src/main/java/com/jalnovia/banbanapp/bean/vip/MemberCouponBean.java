package com.jalnovia.banbanapp.bean.vip;

/**
 * Data of banbanbao-api/members/recommendedNew (DalvevexApi2.queryRecommendedMemberNew). No built caller reads its fields.
 */
public class MemberCouponBean {
}
