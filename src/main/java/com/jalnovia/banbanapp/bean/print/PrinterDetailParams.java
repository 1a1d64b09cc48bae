package com.jalnovia.banbanapp.bean.print;

/**
 * Body of printer/queryPrinterShow (DalvevexApi.queryPrinterDetail): the user's jobs in the
 * company between starTime and endTime (yyyy-MM-dd, end excluded).
 */
public class PrinterDetailParams {
    public String companyId;
    public int userId;
    public String starTime;
    public String endTime;
}
