package com.jalnovia.banbanapp.mvp.kaoqin;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationData;
import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 上班地址地图视图接口
 */
public interface AddressMapView extends BaseView {

    /**
     * 更新地址地图
     */
    void updateAddressMap(MyLocationData locationData,
                         MapStatusUpdate statusUpdate,
                         InfoWindow infoWindow,
                         com.baidu.mapapi.model.LatLng latLng,
                         String address);

    /**
     * 设置地址
     */
    void setAddress(String address);

    /**
     * 设置缩放级别
     */
    void setZoomLevel(int level);

    /**
     * 设置加载状态
     */
    void setLoading(boolean loading);
}
