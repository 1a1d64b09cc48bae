package com.jalnovia.banbanapp.bean.bill;

/**
 * One row of the bill lists (ApiService.getAccountList, getBillList): status 1 is still to be
 * confirmed (an account) or paid (a bill), any other value done.
 */
public class MyBillListBean {
    private long id;
    private String icon;
    private String name;
    private int status;
    private String title;
    private String date;

    public long getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
