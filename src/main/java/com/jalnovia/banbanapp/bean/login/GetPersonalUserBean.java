package com.jalnovia.banbanapp.bean.login;

/** Whose card to fetch (secPersonalUserInfo/getPersonalUserInfo): a user of a company. */
public class GetPersonalUserBean {
    private String companyId;
    private int userId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
