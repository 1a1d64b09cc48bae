package com.jalnovia.banbanapp.bean.login;

/**
 * Parameter of ofclogin/saveOfcCompanyInfo: the user who creates a company and its name.
 */
public class CreatComBean {
    private int userId;
    private String companyName;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
