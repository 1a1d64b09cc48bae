package com.jalnovia.banbanapp.bean.qr;

/**
 * Body of scanning/queryProjectAddressByLatAndLng: the device position as text.
 */
public class LatLngParams {
    private String lat;
    private String lng;

    public LatLngParams(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
