/*
 * A three-field request with getters and setters. userId is a long here, where ChuChaiBean uses an
 * int, and the date is an unparsed string.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * Request of one person's sign records for a day.
 */
public class FindKaoqinLogById {
    private String companyId;
    private long userId;
    private String date;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
