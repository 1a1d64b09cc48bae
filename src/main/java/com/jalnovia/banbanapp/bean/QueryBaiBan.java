package com.jalnovia.banbanapp.bean;

/** Asking for the whiteboards of a chat: the caller's company and id, the chat. */
public class QueryBaiBan {
    private String companyId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private String houseNumber;

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }
}
