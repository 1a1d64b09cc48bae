/*
 * Holds the data for a home screen: a title, two DailyTypeBean lists named notify and setted,
 * DashboardBean statistics, HomeItemBean function items and a like count. It implements
 * Serializable, so every element type held in its lists must also be Serializable; otherwise
 * serializing it fails with NotSerializableException. The lists stay null until they are set.
 */
package com.dalvevex.briefing.bean;

import java.io.Serializable;
import java.util.List;

public class DailyHomeBean implements Serializable{

    private String title;
    private List<DailyTypeBean> notify;
    private List<DailyTypeBean> setted;
    private List<DashboardBean> statistic;
    private List<HomeItemBean> functionItem;

    /**
     * Defaults to 0 when it is not set.
     */
    private int likeNum;
    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DailyTypeBean> getNotify() {
        return notify;
    }

    public void setNotify(List<DailyTypeBean> notify) {
        this.notify = notify;
    }

    public List<DailyTypeBean> getSetted() {
        return setted;
    }

    public void setSetted(List<DailyTypeBean> setted) {
        this.setted = setted;
    }

    public List<DashboardBean> getStatistic() {
        return statistic;
    }

    public void setStatistic(List<DashboardBean> statistic) {
        this.statistic = statistic;
    }

    public List<HomeItemBean> getFunctionItem() {
        return functionItem;
    }

    public void setFunctionItem(List<HomeItemBean> functionItem) {
        this.functionItem = functionItem;
    }

}
