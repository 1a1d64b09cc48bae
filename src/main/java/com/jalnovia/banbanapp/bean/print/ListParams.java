package com.jalnovia.banbanapp.bean.print;

/**
 * Body of printer/queryPrinterMessage (DalvevexApi.queryPrinterMessages). No built caller sets its fields.
 */
public class ListParams {
}
