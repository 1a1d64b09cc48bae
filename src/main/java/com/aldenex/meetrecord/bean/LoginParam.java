package com.aldenex.meetrecord.bean;

/**
 * Body of the meeting-service login (sys/login): the app user the meeting token is issued for.
 */
public class LoginParam {

    private String companyId;
    private int userId;
    private String mobile;
    private String username;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
