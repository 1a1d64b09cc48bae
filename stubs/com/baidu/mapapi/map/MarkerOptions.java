// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map), which no registry serves: the description of a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Only position and icon reach the built Marker; zIndex, draggable and animateType are dropped,
 * unlike the SDK's marker.
 */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;
    private boolean draggable;
    private MarkerAnimateType animateType = MarkerAnimateType.none;

    public enum MarkerAnimateType {
        none, drop, grow, jump
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        this.animateType = animateType;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (position == null) {
            throw new IllegalArgumentException("when you add marker, you must set the position");
        }
        return new Marker(position, icon);
    }
}
