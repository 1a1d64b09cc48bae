/*
 * Holds one task member as a task's detail lists it: a user id, a photo URL and an int field,
 * dijin, each kept and read back through a plain getter and setter pair.
 */
package com.jalnovia.banbanapp.bean.task;

/**
 * One member of a task as its detail lists it.
 */
public class OperatorBean {
    private String userid;
    private String photourl;
    private int dijin;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public int getDijin() {
        return dijin;
    }

    public void setDijin(int dijin) {
        this.dijin = dijin;
    }
}
