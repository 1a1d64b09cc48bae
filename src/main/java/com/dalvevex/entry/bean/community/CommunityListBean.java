/*
 * Holds one page of a mixed community response as three lists: supply/demand entries, activities
 * and community posts. Each list stays null until its setter runs. The presenter reads the
 * activities and supply/demand lists and turns them into adapter rows.
 */
package com.dalvevex.entry.bean.community;

import com.jalnovia.banbanapp.bean.home2.AllPublishBean;
import com.jalnovia.banbanapp.bean.home2.CActivityBean;
import com.jalnovia.banbanapp.bean.home2.SupplyAndDemandBean;

import java.util.List;

public class CommunityListBean {
    private List<SupplyAndDemandBean> supplyOrDemand;//供需
    private List<CActivityBean> activities;//活动

    private List<AllPublishBean> community;//社区


    public List<SupplyAndDemandBean> getSupplyOrDemand() {
        return supplyOrDemand;
    }

    public void setSupplyOrDemand(List<SupplyAndDemandBean> supplyOrDemand) {
        this.supplyOrDemand = supplyOrDemand;
    }

    public List<CActivityBean> getActivities() {
        return activities;
    }

    public void setActivities(List<CActivityBean> activities) {
        this.activities = activities;
    }

    public List<AllPublishBean> getCommunity() {
        return community;
    }

    public void setCommunity(List<AllPublishBean> community) {
        this.community = community;
    }
}
