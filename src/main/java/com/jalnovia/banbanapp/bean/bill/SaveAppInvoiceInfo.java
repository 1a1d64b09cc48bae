/*
 * Holds a company, a user and an invoice code and number for saving an invoice check, read and
 * written through getters and setters.
 */
package com.jalnovia.banbanapp.bean.bill;

/**
 * 发票查验保存
 *
 */
public class SaveAppInvoiceInfo {

	/** 公司ID */
	private String companyId;

	/** 用户ID */
	private int userId ;

	/** 发票代码 */
	private String invoiceCode ;

	/** 发票号码 */
	private String invoiceHaoma ;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}

	public String getInvoiceHaoma() {
		return invoiceHaoma;
	}

	public void setInvoiceHaoma(String invoiceHaoma) {
		this.invoiceHaoma = invoiceHaoma;
	}

	/**
	 * userId is a primitive int, so it returns 0 rather than null when never set.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
