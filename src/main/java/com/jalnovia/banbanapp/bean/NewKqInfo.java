/*
 * Holds sign-in and sign-out sides, each with a record id, a time string and the panduanin or
 * panduanout int, plus ruldid and ruldname, all behind getters and setters.
 */
package com.jalnovia.banbanapp.bean;

public class NewKqInfo {
    /**
     * Every int field reads 0 until set, so a missing record id or rule id cannot be told apart
     * from a real value of 0.
     */
    private int panduanin;
    private int panduanout;
    private int ruldid;
    private String ruldname;
    private int signInRecordId;
    private String signintime;
    private int signoutRecordId;
    private String signouttime;

    public int getSignoutRecordId() {
        return this.signoutRecordId;
    }

    public void setSignoutRecordId(int signoutRecordId) {
        this.signoutRecordId = signoutRecordId;
    }

    public String getRuldname() {
        return this.ruldname;
    }

    public void setRuldname(String ruldname) {
        this.ruldname = ruldname;
    }

    public int getSignInRecordId() {
        return this.signInRecordId;
    }

    public void setSignInRecordId(int signInRecordId) {
        this.signInRecordId = signInRecordId;
    }

    public int getRuldid() {
        return this.ruldid;
    }

    public void setRuldid(int ruldid) {
        this.ruldid = ruldid;
    }

    public String getSignintime() {
        return this.signintime;
    }

    public void setSignintime(String signintime) {
        this.signintime = signintime;
    }

    public String getSignouttime() {
        return this.signouttime;
    }

    public void setSignouttime(String signouttime) {
        this.signouttime = signouttime;
    }

    public int getPanduanin() {
        return this.panduanin;
    }

    public void setPanduanin(int panduanin) {
        this.panduanin = panduanin;
    }

    public int getPanduanout() {
        return this.panduanout;
    }

    public void setPanduanout(int panduanout) {
        this.panduanout = panduanout;
    }
}
