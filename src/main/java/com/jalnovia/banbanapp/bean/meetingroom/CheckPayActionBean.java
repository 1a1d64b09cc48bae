package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/meetingroomOrderRestful/getMeetingroomOrderIsPayAction (DalvevexApi2.checkPayAction): the pay module's answer of the same call.
 */
public class CheckPayActionBean extends com.dalvevex.pay.bean.CheckPayActionBean {
}
