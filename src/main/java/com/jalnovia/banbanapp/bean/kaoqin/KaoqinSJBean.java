/*
 * Carries the company id and the date for the day-statistics request; both go out as strings
 * exactly as set, with no format check.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * Request of the day's attendance statistics.
 */
public class KaoqinSJBean {
    private String companyId;
    private String date;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
