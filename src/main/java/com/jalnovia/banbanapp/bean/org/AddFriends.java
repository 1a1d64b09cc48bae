package com.jalnovia.banbanapp.bean.org;

/**
 * Body of ofccontact/addContact: the user and company read from a "GUO##" code, and the request
 * status.
 */
public class AddFriends {
    private int targetUserId;
    private String targetCompanyId;
    private int status;

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTargetCompanyId(String targetCompanyId) {
        this.targetCompanyId = targetCompanyId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
