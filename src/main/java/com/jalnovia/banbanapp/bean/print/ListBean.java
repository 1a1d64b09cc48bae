package com.jalnovia.banbanapp.bean.print;

/**
 * Data of printer/queryPrinterMessage (DalvevexApi.queryPrinterMessages). No built caller reads its fields.
 */
public class ListBean {
}
