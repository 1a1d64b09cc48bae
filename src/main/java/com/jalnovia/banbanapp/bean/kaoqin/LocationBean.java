/*
 * Models a map marker: a person's id, name, photo, sign time and lat/lng, plus a select flag for
 * the marker the user picked. Fields are plain, with no checks, and lat and lng default to 0.0
 * when not set.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * One person's sign-in point on the attendance map.
 */
public class LocationBean {
    /**
     * A long, the same width as RecordInfosBean.userId in KaoqinSJJson.
     */
    private long userId;
    private String userName;
    private String userPhoto;
    private String signTime;
    private double lat;
    private double lng;
    /**
     * A flag on each item: selecting one LocationBean leaves the others as they were, so the
     * caller must clear the previous choice.
     */
    private boolean select;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
