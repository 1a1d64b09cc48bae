/*
 * Adds a Baidu map update carrying a target LatLng and a time string, a location stop call, an
 * item-position callback and an address string setter.
 */
package com.jalnovia.banbanapp.mvp.view;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public interface WaiQinUpView extends BaseView {
    void upAnimateMapStatus(MyLocationData locData, MapStatusUpdate msu, InfoWindow info, LatLng targetLatlng, String time);

    void stopLocation(boolean b);

    void onItemCllick(int position);

    void setAddress(String addressDetail);
}
