package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/pay/PayAction (DalvevexApi2.payAction): the pay module's third-party payment order.
 */
public class PayOrderBean extends com.dalvevex.pay.bean.PayOrderBean {
}
