package com.dalvevex.entry.bean;

/**
 * Body of the meeting-record login (sys/login), sent as it is, not wrapped in RequestBean.
 */
public class LoginParam {
    private String companyId;
    private int userId;
    private String mobile;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
