package com.jalnovia.banbanapp.bean;

/**
 * Parameter of invite/saveInviteCode: the company and the user who invites.
 */
public class SaveInviteCodeParams {
    private String companyId;
    private int userId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
