/*
 * Declares what a BaseView implementer must also supply for a map and search screen: accepting
 * Baidu map location and status updates, receiving POI search results, and handing out its
 * PoiSearch and RecyclerView so other code can drive them directly.
 */
package com.jalnovia.banbanapp.mvp.view;

import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

public interface AddressView extends BaseView {
    void upAnimateMapStatus(MyLocationData locData, MapStatusUpdate msu, InfoWindow info, LatLng targetLatlng, String time);

    void stopLocation(boolean b);

    boolean getIsFromCC();

    void getSearchResult(List<PoiInfo> poiInfos);

    void setAddressCount(int addressCount);

    /**
     * The coordinates arrive as two separate doubles, latitude first, rather than as a LatLng,
     * together with the search key.
     */
    void searchA(double source_latitude,double source_longitude,String key);

    PoiSearch getPoiSearch();

    RecyclerView getReV();
}
