package com.jalnovia.banbanapp.bean;

/**
 * Parameter of secPersonalUserInfo/quitCompanyUserId: the user who quits the company.
 */
public class AccLogoutBean {
    private String companyId;
    private int userId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
