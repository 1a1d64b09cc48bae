package com.jalnovia.banbanapp.bean.print;

/**
 * Body of printer/queryPrinterShow (DalvevexApi.queryPrinterDetail). No built caller sets its fields.
 */
public class PrinterDetailParams {
}
