// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map), which no registry serves: the description of a circle overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Fill colour and stroke set here never reach the Circle built, unlike the SDK's drawn circle.
 */
public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor;
    private Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (center == null) {
            throw new IllegalArgumentException("circle center can not be null");
        }
        return new Circle(center, radius);
    }
}
