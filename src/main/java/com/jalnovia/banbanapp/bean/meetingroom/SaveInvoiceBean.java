package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/meetingroomOrderRestful/saveInvoiceInformation (DalvevexApi2.saveInvoice):
 * the server's word on the saved invoice details.
 */
public class SaveInvoiceBean {
    private String result;

    public String getResult() {
        return result;
    }
}
