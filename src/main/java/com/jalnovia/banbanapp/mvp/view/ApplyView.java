/*
 * Extends BaseView with a Baidu map update callback, a boolean location stop call and a callback
 * receiving an item position.
 */
package com.jalnovia.banbanapp.mvp.view;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public interface ApplyView extends BaseView {
    void upAnimateMapStatus(MyLocationData locData, MapStatusUpdate msu, InfoWindow info, LatLng targetLatlng);

    void stopLocation(boolean b);

    void onItemCllick(int position);
}
