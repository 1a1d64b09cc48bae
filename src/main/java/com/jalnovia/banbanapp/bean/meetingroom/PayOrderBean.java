package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/pay/PayAction (DalvevexApi2.payAction). No built caller reads its fields.
 */
public class PayOrderBean {
}
