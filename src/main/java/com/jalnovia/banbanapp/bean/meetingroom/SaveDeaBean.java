package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/deaOrder/saveDeaOrder (DalvevexApi2.saveDeaOrder). No built caller reads its fields.
 */
public class SaveDeaBean {
}
