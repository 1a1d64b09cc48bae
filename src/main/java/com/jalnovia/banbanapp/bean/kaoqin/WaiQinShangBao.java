/*
 * Holds one outside-work sign as a request: who signs and for which company, the sign type, the
 * position as latitude and longitude, the address and description text, a list of photo entries,
 * and the user it is reported to. Every field is stored and returned by its accessor unchanged.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * An outside-work sign (secSign/sign with signType 3) with its description, photos and the user it
 * is reported to.
 */
public class WaiQinShangBao {
    private String companyId;
    private int userId;
    /**
     * Nothing here sets it to 3; the caller must, or the int stays 0.
     */
    private int signType;
    /**
     * lat and lng are doubles with no range check, so swapping them is not caught here.
     */
    private double lat;
    private double lng;
    private String signOutAddress;
    private String signOutDesc;
    /**
     * Kept by reference as set; null and an empty list are not told apart here.
     */
    private List<String> picList;
    /**
     * A long, while userId above is an int.
     */
    private long declareUserId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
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

    public String getSignOutAddress() {
        return signOutAddress;
    }

    public void setSignOutAddress(String signOutAddress) {
        this.signOutAddress = signOutAddress;
    }

    public String getSignOutDesc() {
        return signOutDesc;
    }

    public void setSignOutDesc(String signOutDesc) {
        this.signOutDesc = signOutDesc;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public long getDeclareUserId() {
        return declareUserId;
    }

    public void setDeclareUserId(long declareUserId) {
        this.declareUserId = declareUserId;
    }
}
