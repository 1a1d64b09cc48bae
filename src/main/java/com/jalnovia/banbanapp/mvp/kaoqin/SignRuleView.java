package com.jalnovia.banbanapp.mvp.kaoqin;

import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.bean.kaoqin.OneSignStatusBean;
import com.dalvevex.app.common.mvp2.BaseView;

import java.util.List;

/**
 * 签到规则页面视图接口
 */
public interface SignRuleView extends BaseView {

    /**
     * 初始化数据
     */
    void init();

    /**
     * 时间更新
     */
    void setTime(String time);

    /**
     * 显示签到状态
     */
    void showSignStatus(OneSignStatusBean.DataBean data);

    /**
     * 显示标记
     */
    void showMarker(com.baidu.mapapi.model.LatLng latLng);

    /**
     * 获取RecyclerView
     */
    RecyclerView getRecyclerView();

    /**
     * 显示规则列表
     */
    void showRuleList(boolean isSign, List<com.jalnovia.banbanapp.bean.kaoqin.RuleListJson.ListSecOfcSignRuleOutParamBean> rules);

    /**
     * 显示地址
     */
    void showAddress(String address);

    /**
     * 设置签到按钮状态
     */
    void setSignEnabled(boolean enabled);

    /**
     * 显示签到记录
     */
    void showSignRecord(String signTime, String signType, int distance);

    /**
     * 显示规则选择对话框
     */
    void showRuleDialog(boolean hasRules, String message);

    /**
     * 显示签到结果
     */
    void showSignResult(int signType, String resultTime, boolean noRuleMode);

    /**
     * 移动地图到指定位置
     */
    void moveMapTo(com.baidu.mapapi.map.MapStatusUpdate mapStatusUpdate,
                   com.baidu.mapapi.map.InfoWindow infoWindow,
                   com.baidu.mapapi.model.LatLng latLng);

    /**
     * 清空规则列表
     */
    void clearRules();

    /**
     * 设置加载状态
     */
    void setLoading(boolean loading);
}
