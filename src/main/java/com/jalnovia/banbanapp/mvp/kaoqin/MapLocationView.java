package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 地图定位视图接口
 */
public interface MapLocationView extends BaseView {

    /**
     * 更新地图标记
     */
    void updateMarkers(com.baidu.mapapi.map.MyLocationData locationData,
                       com.baidu.mapapi.map.MapStatusUpdate statusUpdate,
                       com.baidu.mapapi.map.InfoWindow infoWindow,
                       com.baidu.mapapi.model.LatLng latLng);

    /**
     * 设置加载状态
     */
    void setLoading(boolean loading);

    /**
     * 设置地图缩放级别
     */
    void setZoomLevel(int level);
}
