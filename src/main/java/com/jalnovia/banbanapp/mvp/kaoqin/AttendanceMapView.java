package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 考勤地图视图接口
 */
public interface AttendanceMapView extends BaseView {

    /**
     * 显示位置信息
     */
    void showLocation(double latitude, double longitude, String address);

    /**
     * 更新地图数据
     */
    void updateMap(com.baidu.mapapi.map.MyLocationData locationData,
                   com.baidu.mapapi.map.MapStatusUpdate statusUpdate,
                   com.baidu.mapapi.map.InfoWindow infoWindow,
                   com.baidu.mapapi.model.LatLng latLng,
                   String address);

    /**
     * 显示POI列表
     */
    void showPoiResults(java.util.List<com.baidu.mapapi.search.core.PoiInfo> poiList);

    /**
     * 设置选中位置
     */
    void setSelectedIndex(int index);

    /**
     * 设置加载状态
     */
    void setLoading(boolean loading);

    /**
     * 获取POI RecyclerView
     */
    android.support.v7.widget.RecyclerView getPoiRecyclerView();

    /**
     * 是否有POI搜索结果
     */
    boolean hasPoiResults();

    /**
     * 搜索的接口
     */
    com.baidu.mapapi.search.poi.PoiSearch getPoiSearch();
}
