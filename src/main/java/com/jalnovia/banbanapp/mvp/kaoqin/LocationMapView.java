package com.jalnovia.banbanapp.mvp.kaoqin;

import com.jalnovia.banbanapp.bean.kaoqin.LocationBean;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.dalvevex.app.common.mvp2.BaseView;

import java.util.List;

/**
 * 考勤定位地图视图接口
 */
public interface LocationMapView extends BaseView {

    /**
     * 获取日期参数
     */
    String getDate();

    /**
     * 显示考勤位置列表
     */
    void showLocations(List<LocationBean> locationBeanList);

    /**
     * 添加覆盖物
     */
    void addOverlay(OverlayOptions overlayOptions, com.baidu.mapapi.model.LatLng latLng);

    /**
     * 显示标记
     */
    void showMarker(com.baidu.mapapi.model.LatLng latLng);

    /**
     * 更新地图标记
     */
    void updateMarker(MyLocationData locationData,
                     MapStatusUpdate statusUpdate,
                     InfoWindow infoWindow);

    /**
     * 设置加载状态
     */
    void setLoading(boolean loading);
}
