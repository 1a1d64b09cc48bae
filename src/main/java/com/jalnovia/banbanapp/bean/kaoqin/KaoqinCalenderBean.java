package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * Request of the user's sign records for a day or a month (yyyy-MM-dd or yyyy-MM).
 */
public class KaoqinCalenderBean {
    private String companyId;
    private int userId;
    private String date;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
