// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map), which no registry serves: an overlay's picture, kept as the resource id or view it was made from; nothing is drawn.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
