// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map), which no registry serves: a view shown over a point of the map; here it is only held by the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final View view;
    private final LatLng position;
    private final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
