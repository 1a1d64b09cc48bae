/*
 * Adds a Baidu map update callback, a location stop call, two marker methods (one taking
 * OverlayOptions), a date string getter, and a setter taking a LocationBean list.
 */
package com.jalnovia.banbanapp.mvp.view;

import com.jalnovia.banbanapp.bean.kaoqin.LocationBean;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public interface KaoqinLocationView extends BaseView {
    /**
     * This map update has no target LatLng, which each of the other map update methods here takes.
     */
    void upAnimateMapStatus(MyLocationData locData, MapStatusUpdate msu, InfoWindow info);

    void stopLocation(boolean b);

    void viewAddMarker(LatLng latLng);

    void addMarker(OverlayOptions icon, LatLng point);

    String getDate();

    void setSignMaker(List<LocationBean> beanList);
}
