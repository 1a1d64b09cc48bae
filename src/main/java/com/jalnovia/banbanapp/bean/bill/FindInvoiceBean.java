package com.jalnovia.banbanapp.bean.bill;

import java.util.List;

/**
 * Data of invoice/appFindInvoice: flag is 0 when the invoice is unknown; each result gives the
 * claim type (1 claimable) and the invoice type (1 or 2, chooses the icon).
 */
public class FindInvoiceBean {
    private int flag;
    private List<ResultBean> result;

    public int getFlag() {
        return flag;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int inType;
        private int invoiceType;

        public int getInType() {
            return inType;
        }

        public int getInvoiceType() {
            return invoiceType;
        }
    }
}
