package com.jalnovia.banbanapp.bean.bill;

import java.util.List;

/**
 * Data of OfcCompanyInvoiceRecordRestful/findAppInvoiceInfo: the invoices the user has claimed,
 * each with the code and number saved by saveAppInvoiceInfo.
 */
public class InvoiceListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String invoiceCode;
        private String invoiceHaoma;

        public String getInvoiceCode() {
            return invoiceCode;
        }

        public String getInvoiceHaoma() {
            return invoiceHaoma;
        }
    }
}
