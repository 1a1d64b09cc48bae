package com.jalnovia.banbanapp.bean.print;

/**
 * Body of printer/queryPrinter (DalvevexApi.queryPrinter). No built caller sets its fields.
 */
public class QueryPrinter {
}
