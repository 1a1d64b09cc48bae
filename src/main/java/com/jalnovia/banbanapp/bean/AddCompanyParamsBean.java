/*
 * Holds a company id, a Long user id and a list of User entries behind getters and setters; the
 * list reference is stored and returned exactly as given.
 */
package com.jalnovia.banbanapp.bean;

import java.util.List;

public class AddCompanyParamsBean {
    private String companyId;
    private Long userID;
    private List<User> userList;

    public Long getUserID() {
        return this.userID;
    }

    public List<User> getUserList() {
        return this.userList;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
}
