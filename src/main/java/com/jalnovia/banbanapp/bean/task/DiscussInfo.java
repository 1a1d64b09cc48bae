/*
 * Holds one comment row for display. Each of its four text fields has a plain getter and setter
 * with no checks, and each field is null until it is set.
 */
package com.jalnovia.banbanapp.bean.task;

/**
 * One comment of a task as its detail lists it.
 */
public class DiscussInfo {
    private String userName;
    private String photourl;
    private String discuss;
    /**
     * Named data, but it is one comment's text field, unrelated to the data envelopes of the
     * answer classes.
     */
    private String data;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getDiscuss() {
        return discuss;
    }

    public void setDiscuss(String discuss) {
        this.discuss = discuss;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
