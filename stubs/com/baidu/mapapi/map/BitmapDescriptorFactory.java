// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map), which no registry serves: makes overlay pictures.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
