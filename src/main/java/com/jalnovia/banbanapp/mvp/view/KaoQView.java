/*
 * Adds Baidu map callbacks (status update, marker at a LatLng, POI name), time and rule-list
 * setters, an init call, RecyclerView access, and several sign-related callbacks to BaseView.
 */
package com.jalnovia.banbanapp.mvp.view;

import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.bean.kaoqin.OneSignStatusBean;
import com.jalnovia.banbanapp.bean.kaoqin.RuleListJson;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public interface KaoQView extends BaseView {
    void upAnimateMapStatus(MyLocationData locData, MapStatusUpdate msu, InfoWindow info, LatLng targetLatlng);

    void stopLocation(boolean b);

    void viewAddMarker(LatLng latLng);

    void noGuize(boolean b, List<RuleListJson.ListSecOfcSignRuleOutParamBean> cListSecOfcSignRuleOutParam);

    void setPoiName(String poiName);

    void setTime(String time);

    void init();

    RecyclerView getRecyclerView();

    /**
     * Passes the boolean result and a String reason together in one call.
     */
    void isCanSign(boolean isCanSign, String reason);

    void getAllTime(String signDate, String signDescr, int signType);

    void setKaoqinData(OneSignStatusBean.DataBean data);

    /**
     * Carries an int status, a punch time string and an extra boolean in a single callback.
     */
    void signSuccess(int signMorningStatus, String punchTime, boolean b);
}
