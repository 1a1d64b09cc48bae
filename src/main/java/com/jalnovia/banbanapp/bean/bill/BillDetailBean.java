/*
 * Holds one bill as read: its header values, a list of line items and its totals, all behind
 * getters only. Every amount is a String, so nothing here adds, rounds or checks that the item
 * subtotals match totalMoney. A caller that needs arithmetic must parse each value first.
 */
package com.jalnovia.banbanapp.bean.bill;

import java.util.List;

/**
 * A bill (ApiService.getBillDetail): who it is for, its line items and its totals, as text.
 */
public class BillDetailBean {
    /**
     * The only long field; project ids beyond the int range still fit.
     */
    private long projectId;
    private String title;
    private String billNo;
    private String clientName;
    private String clientNo;
    /**
     * Creation and due times are text, not dates, so comparing them means parsing them first.
     */
    private String createTime;
    private String deadTime;
    private String totalMoney;
    private String payed;
    private String tax;
    private String obligation;
    private String antecedentMoney;
    private List<ItemsBean> items;

    public long getProjectId() {
        return projectId;
    }

    public String getTitle() {
        return title;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientNo() {
        return clientNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeadTime() {
        return deadTime;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getPayed() {
        return payed;
    }

    public String getTax() {
        return tax;
    }

    public String getObligation() {
        return obligation;
    }

    public String getAntecedentMoney() {
        return antecedentMoney;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String title;
        private String detail;
        private String billCycle;
        private String unitPrice;
        /**
         * count is the one numeric item value, and unitPrice and subtotal are text. So count times
         * unitPrice can only be checked against subtotal after parsing; for example, 3 and "10.00"
         * against "30.00".
         */
        private int count;
        private String subtotal;

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public String getBillCycle() {
            return billCycle;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public int getCount() {
            return count;
        }

        public String getSubtotal() {
            return subtotal;
        }
    }
}
