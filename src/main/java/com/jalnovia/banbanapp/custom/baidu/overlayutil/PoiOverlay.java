package com.jalnovia.banbanapp.custom.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.jalnovia.banbanapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a POI search result as markers on a map; a tapped marker is reported to
 * onPoiClick with the place's index.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private PoiResult result;
    private final List<Overlay> markers = new ArrayList<>();

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult result) {
        this.result = result;
    }

    /** One marker per place of the result that has a position. */
    public void addToMap() {
        if (result == null || result.getAllPoi() == null) {
            return;
        }
        for (PoiInfo poi : result.getAllPoi()) {
            if (poi.location != null) {
                markers.add(baiduMap.addOverlay(new MarkerOptions().position(poi.location)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dingdian))));
            } else {
                markers.add(null);
            }
        }
    }

    /** Moves the map to the first place of the result. */
    public void zoomToSpan() {
        if (result != null && result.getAllPoi() != null) {
            for (PoiInfo poi : result.getAllPoi()) {
                if (poi.location != null) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(poi.location));
                    return;
                }
            }
        }
    }

    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
