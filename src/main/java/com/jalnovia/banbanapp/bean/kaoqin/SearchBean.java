package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * Request of the adjustable addresses around a point.
 */
public class SearchBean {
    private double lat;
    private double lng;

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
}
