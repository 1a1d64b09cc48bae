package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/contract/pay and contract/payCenter (DalvevexApi2.pay, payCenter): the payment's flag and info.
 */
public class PayBean extends com.dalvevex.app.common.bean.PayResultBean {
}
