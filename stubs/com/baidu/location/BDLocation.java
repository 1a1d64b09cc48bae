// Stand-in for the Baidu location SDK (com.baidu.lbsyun:BaiduMapSDK_Location), which no registry serves: one location fix, with its kind (locType), accuracy radius in metres, and the address and nearby places found for it.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private Address address;
    private String cityCode;
    private List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getAddrStr() {
        return address == null ? null : address.address;
    }

    public String getCity() {
        return address == null ? null : address.city;
    }

    /**
     * Nothing in this stub sets cityCode, so this always returns null here. The real SDK fills in
     * the city code when an address was asked for.
     */
    public String getCityCode() {
        return cityCode;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }
}
