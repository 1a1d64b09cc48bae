package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * A row of the statistics list dialog. type 1 shows a sign-in time, 3 an outside-work time,
 * anything else a sign-off time.
 */
public class DialogSJBean {
    private String userName;
    private String photoUrl;
    private String time;
    private String address;
    private int type;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
