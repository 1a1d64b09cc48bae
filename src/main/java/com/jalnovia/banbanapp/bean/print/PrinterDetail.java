package com.jalnovia.banbanapp.bean.print;

/**
 * Data of printer/queryPrinterShow (DalvevexApi.queryPrinterDetail). No built caller reads its fields.
 */
public class PrinterDetail {
}
