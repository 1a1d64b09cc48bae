/*
 * Request body that looks up one invoice by its code and number, both given as strings to the
 * constructor.
 */
package com.jalnovia.banbanapp.bean.bill;

public class FindInvoiceParams {
	// 发票代码
	public String invoiceCode;

	// 发票号码
	public String invoiceHaoma;

	public FindInvoiceParams(String invoiceCode, String invoiceHaoma) {
		this.invoiceCode = invoiceCode;
		this.invoiceHaoma = invoiceHaoma;
	}
}
