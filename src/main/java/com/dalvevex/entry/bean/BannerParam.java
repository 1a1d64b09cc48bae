/*
 * Latitude and longitude strings sent as the banner request payload.
 */
package com.dalvevex.entry.bean;

public class BannerParam {
    public String lat, lng;

    public BannerParam(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
