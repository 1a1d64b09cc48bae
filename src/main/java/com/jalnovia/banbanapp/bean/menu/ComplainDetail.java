/*
 * Holds a long complaint info id and an int user id; both read 0 until their setters run, and
 * nothing is validated.
 */
package com.jalnovia.banbanapp.bean.menu;

public class ComplainDetail {
    private long complainInfoId;
    private int userId;


    public long getComplainInfoId() {
        return complainInfoId;
    }

    public void setComplainInfoId(long complainInfoId) {
        this.complainInfoId = complainInfoId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
