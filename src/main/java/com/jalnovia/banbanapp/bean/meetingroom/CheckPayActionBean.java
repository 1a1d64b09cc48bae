package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/meetingroomOrderRestful/getMeetingroomOrderIsPayAction (DalvevexApi2.checkPayAction). No built caller reads its fields.
 */
public class CheckPayActionBean {
}
