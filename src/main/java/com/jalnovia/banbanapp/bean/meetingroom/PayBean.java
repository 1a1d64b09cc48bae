package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/contract/pay (DalvevexApi2.pay). No built caller reads its fields.
 */
public class PayBean {
}
