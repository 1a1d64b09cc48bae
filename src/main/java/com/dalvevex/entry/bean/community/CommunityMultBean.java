/*
 * Wraps one row for the multi-type list adapter. The row's view type is fixed at construction and
 * decides which payload the adapter and click handler read: the activity for ACTIVITY, the
 * supply/demand entry for SERVICE and DEMAND.
 */
package com.dalvevex.entry.bean.community;

import com.jalnovia.banbanapp.bean.home2.AllPublishBean;
import com.jalnovia.banbanapp.bean.home2.CActivityBean;
import com.jalnovia.banbanapp.bean.home2.SupplyAndDemandBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CommunityMultBean implements MultiItemEntity {
    /**
     * These view-type numbers differ from the screen types in CommunityEntryActivity, where 1 is
     * demand and 3 is activity; the presenter maps one to the other.
     */
    public static final int ACTIVITY = 1;
    public static final int SERVICE = 2;
    public static final int DEMAND = 3;

    private int itemType;
    private CActivityBean activityBean;
    private SupplyAndDemandBean supplyAndDemandBean;

    private AllPublishBean publishBean;

    public CommunityMultBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public CActivityBean getActivityBean() {
        return activityBean;
    }

    public void setActivityBean(CActivityBean activityBean) {
        this.activityBean = activityBean;
    }

    public SupplyAndDemandBean getSupplyAndDemandBean() {
        return supplyAndDemandBean;
    }

    public void setSupplyAndDemandBean(SupplyAndDemandBean supplyAndDemandBean) {
        this.supplyAndDemandBean = supplyAndDemandBean;
    }

    public AllPublishBean getPublishBean() {
        return publishBean;
    }

    public void setPublishBean(AllPublishBean publishBean) {
        this.publishBean = publishBean;
    }
}
