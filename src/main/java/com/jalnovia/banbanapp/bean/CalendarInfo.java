/*
 * Holds guizeid with guizename, signin and signout groups that each have a value, a status and a
 * time string, plus recordid, time, waiqinname, waiqintime and the panduan flag, all through plain
 * getters and setters.
 */
package com.jalnovia.banbanapp.bean;

public class CalendarInfo {
    /**
     * guizeid is an int that defaults to 0, while recordid is a String that defaults to null.
     */
    private int guizeid;
    private String guizename;
    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean panduan;
    private String recordid;
    private String signin;
    private String signinstauts;
    private String signintime;
    private String signout;
    private String signoutstauts;
    private String signouttime;
    /**
     * time is kept apart from signintime and signouttime, and no method derives one from the
     * others.
     */
    private String time;
    private String waiqinname;
    private String waiqintime;

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getPanduan() {
        return this.panduan;
    }

    public void setPanduan(boolean panduan) {
        this.panduan = panduan;
    }

    public int getGuizeid() {
        return this.guizeid;
    }

    public void setGuizeid(int guizeid) {
        this.guizeid = guizeid;
    }

    public String getGuizename() {
        return this.guizename;
    }

    public void setGuizename(String guizename) {
        this.guizename = guizename;
    }

    public String getSignintime() {
        return this.signintime;
    }

    public void setSignintime(String signintime) {
        this.signintime = signintime;
    }

    public String getSignin() {
        return this.signin;
    }

    public void setSignin(String signin) {
        this.signin = signin;
    }

    public String getSigninstauts() {
        return this.signinstauts;
    }

    public void setSigninstauts(String signinstauts) {
        this.signinstauts = signinstauts;
    }

    public String getSignouttime() {
        return this.signouttime;
    }

    public void setSignouttime(String signouttime) {
        this.signouttime = signouttime;
    }

    public String getSignout() {
        return this.signout;
    }

    public void setSignout(String signout) {
        this.signout = signout;
    }

    public String getSignoutstauts() {
        return this.signoutstauts;
    }

    public void setSignoutstauts(String signoutstauts) {
        this.signoutstauts = signoutstauts;
    }

    public String getWaiqinname() {
        return this.waiqinname;
    }

    public void setWaiqinname(String waiqinname) {
        this.waiqinname = waiqinname;
    }

    public String getWaiqintime() {
        return this.waiqintime;
    }

    public void setWaiqintime(String waiqintime) {
        this.waiqintime = waiqintime;
    }

    public String getRecordid() {
        return this.recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }
}
