/*
 * Adds Baidu map update and marker callbacks, a location flag query and stop call, POI search
 * results and key input, and a getter returning a GuizeListJson result bean.
 */
package com.jalnovia.banbanapp.mvp.view;

import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public interface KaoqinAddressView extends BaseView {
    /**
     * Unlike the KaoQView variant, this map update also carries a time string.
     */
    void upAnimateMapStatus(MyLocationData locData, MapStatusUpdate msu, InfoWindow info, LatLng targetLatlng, String time);

    boolean isLocation();

    void stopLocation(boolean b);

    void getSearchResult(List<PoiInfo> poiInfos);

    void setSearchData(String key);

    void viewAddMarker(LatLng latLng);

    GuizeListJson.DataBean.ResultBean getResult();



}
