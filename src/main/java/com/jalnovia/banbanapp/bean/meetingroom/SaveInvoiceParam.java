/*
 * Public-field holder for invoice company name, long user id, remark, order number and company id.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

public class SaveInvoiceParam {
    public String invoiceCompanyName;
    public long userId;
    public String remark;
    public String orderNo;
    public String companyId;
}
