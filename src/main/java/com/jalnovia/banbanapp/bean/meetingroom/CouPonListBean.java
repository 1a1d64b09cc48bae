package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/ofcUserCoupon/listCoupon (DalvevexApi2.listCoupon). No built caller reads its fields.
 */
public class CouPonListBean {
}
