package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/meetingroomOrderRestful/saveInvoiceInformation (DalvevexApi2.saveInvoice). No built caller reads its fields.
 */
public class SaveInvoiceBean {
}
