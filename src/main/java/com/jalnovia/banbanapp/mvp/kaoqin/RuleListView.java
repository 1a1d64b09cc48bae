package com.jalnovia.banbanapp.mvp.kaoqin;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dalvevex.app.common.mvp2.BaseView;

import java.util.List;

/**
 * 驻点列表页面视图接口
 */
public interface RuleListView extends BaseView {

    /**
     * 显示POI列表
     */
    void showPoiList(List<PoiInfo> poiList);

    /**
     * 更新驻点信息
     */
    void updateLocation(MyLocationData locationData,
                       MapStatusUpdate statusUpdate,
                       InfoWindow infoWindow,
                       com.baidu.mapapi.model.LatLng latLng,
                       String address);

    /**
     * 设置驻点名称
     */
    void setRuleName(String ruleName);

    /**
     * 获取ListView
     */
    android.widget.ListView getListView();

    /**
     * 获取选中的规则
     */
    com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson.DataBean.ResultBean getSelectedRule();

    /**
     * 检查是否有选中的规则
     */
    boolean isRuleChecked();

    /**
     * 显示标记
     */
    void showMarker(com.baidu.mapapi.model.LatLng latLng);

    /**
     * 设置加载状态
     */
    void setLoading(boolean loading);

    /**
     * 清空选中
     */
    void clearRuleSelection();
}
