package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/ofcUserCoupon/listCoupon (DalvevexApi2.listCoupon): the pay module's coupon page.
 */
public class CouPonListBean extends com.dalvevex.pay.bean.CouPonListBean {
}
