package com.jalnovia.banbanapp.custom.map.indoor;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.jalnovia.banbanapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the POIs of a search result on a map, at most MAX_MARKERS of them, and reports a tap on
 * one of its markers through onPoiClick with the POI's position in the result.
 */
public class BaseMarkerOverlay implements BaiduMap.OnMarkerClickListener {

    private static final int MAX_MARKERS = 10;

    private final BaiduMap baiduMap;
    private PoiResult poiResult;
    /**
     * Markers on the map, and at the same position the index of the POI each one shows.
     */
    private final List<Overlay> overlayList = new ArrayList<>();
    private final List<Integer> poiIndexes = new ArrayList<>();
    private final List<LatLng> positions = new ArrayList<>();

    public BaseMarkerOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setPoiResult(PoiResult result) {
        this.poiResult = result;
    }

    /**
     * Replaces this overlay's markers with one per POI that has a location.
     */
    public void addToMap() {
        removeFromMap();
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        List<PoiInfo> pois = poiResult.getAllPoi();
        for (int i = 0; i < pois.size() && overlayList.size() < MAX_MARKERS; i++) {
            LatLng location = pois.get(i).location;
            if (location == null) {
                continue;
            }
            overlayList.add(baiduMap.addOverlay(new MarkerOptions().position(location)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.dingdian))));
            poiIndexes.add(i);
            positions.add(location);
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
        poiIndexes.clear();
        positions.clear();
    }

    /**
     * Centres the map on the middle of the marked POIs.
     */
    public void zoomToSpan() {
        if (positions.isEmpty()) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng latLng : positions) {
            minLat = Math.min(minLat, latLng.latitude);
            maxLat = Math.max(maxLat, latLng.latitude);
            minLng = Math.min(minLng, latLng.longitude);
            maxLng = Math.max(maxLng, latLng.longitude);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
                new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers of other overlays are left to them.
        int position = overlayList.indexOf(marker);
        if (position < 0) {
            return false;
        }
        return onPoiClick(poiIndexes.get(position));
    }

    /**
     * Does nothing by default; override it to react to a tap on the POI at this index.
     */
    public boolean onPoiClick(int index) {
        return false;
    }
}
