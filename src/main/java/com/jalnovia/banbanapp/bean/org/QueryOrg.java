package com.jalnovia.banbanapp.bean.org;

/**
 * Parameter of secCompanyInfoRestful/listTargetUserInfoSec: the user and what he looks for (a company or a person).
 */
public class QueryOrg {
    private int userId;
    private String companyName;
    private String userName;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
