/*
 * Holds the target of a friend request as a string company id and an int user id, each read and
 * written through a plain getter and setter.
 */
package com.jalnovia.banbanapp.bean.org;

public class AddFriendsOrg {
    private String targetCompanyId;

    public String getTargetCompanyId() {
        return targetCompanyId;
    }

    public void setTargetCompanyId(String targetCompanyId) {
        this.targetCompanyId = targetCompanyId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * Being a primitive int, it reads 0 until setTargetUserId is called.
     */
    private int targetUserId;
}
