package com.jalnovia.banbanapp.bean;

/**
 * A person added to a company by name and phone (AddCompanyParamsBean's userList).
 */
public class User {
    private String userName;
    private String userPhone;

    public User(String userName, String userPhone) {
        this.userName = userName;
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
