/*
 * Invoice data for one order, naming the user, the billed company and a remark.
 */
package com.dalvevex.meetingroom.bean;

public class SaveInvoiceParam {
    public long userId;
    public String orderNo;//订单编号
    public String invoiceCompanyName;//单位名称
    public String companyId;//单位id
    public String remark;
}
