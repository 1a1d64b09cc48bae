/*
 * One row of a multi-type home list, whose item type is fixed at construction and returned by
 * getItemType. spanSize is stored beside it and, unlike the type, can be changed later. The other
 * fields hold payloads for the different kinds of row: notice, activity, function section, demand,
 * service, pending pair and title. Nothing here ties a type to a field, so a reader must expect
 * null in any payload the creator did not set.
 */
package com.dalvevex.entry.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeMultiEntity implements MultiItemEntity {

    /**
     * Values intended for spanSize, each equal to the count its name spells.
     */
    public static final int SPAN_ONE = 1;
    public static final int SPAN_TWO = 2;
    public static final int SPAN_THREE = 3;
    public static final int SPAN_FOUR = 4;

    /**
     * Item-type values 1 to 9 overlap the span values 1 to 4, so the compiler cannot catch swapped
     * constructor arguments.
     */
    public static final int SPACE = 1;
    public static final int ACTIVITY = 2;
    public static final int NOTIFY = 3;
    public static final int FUNCTION = 4;
    public static final int TITLE = 5;
    public static final int SERVICE = 6;
    public static final int DEMAND = 7;
    public static final int PENDING = 8;
    public static final int PENDING_TITLE = 9;
    /**
     * Has no setter, so a row's type cannot change after it is built.
     */
    private int itemType;
    private int spanSize;

    /**
     * The type comes first and the span second; for example, new HomeMultiEntity(TITLE, SPAN_FOUR)
     * gives type 5 and span 4.
     */
    public HomeMultiEntity(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        // A multi-item adapter uses this value to choose the row's layout.
        return itemType;
    }

    /**
     * 最新通知
     **/
    private LastNoticeBean.ResultBean lastNoticeBean;

    public LastNoticeBean.ResultBean getLastNoticeBean() {
        return lastNoticeBean;
    }

    public void setLastNoticeBean(LastNoticeBean.ResultBean lastNoticeBean) {
        this.lastNoticeBean = lastNoticeBean;
    }

    /**
     * 活动
     **/
    private ActivityListBean.ActivityInfoBean.CommunityListBean activityBean;

    public ActivityListBean.ActivityInfoBean.CommunityListBean getActivityBean() {
        return activityBean;
    }

    public void setActivityBean(ActivityListBean.ActivityInfoBean.CommunityListBean activityBean) {
        this.activityBean = activityBean;
    }

    /**
     * 功能
     **/
    private FunctionSection functionSection;

    public FunctionSection getFunctionSection() {
        return functionSection;
    }

    public void setFunctionSection(FunctionSection functionSection) {
        this.functionSection = functionSection;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    /**
     * 需求
     **/
    private ActivityListBean.DemandInfoBean demandInfoBean;

    public ActivityListBean.DemandInfoBean getDemandInfoBean() {
        return demandInfoBean;
    }

    public void setDemandInfoBean(ActivityListBean.DemandInfoBean demandInfoBean) {
        this.demandInfoBean = demandInfoBean;
    }

    private ActivityListBean.ServiceInfoBean serviceInfoBean;

    public ActivityListBean.ServiceInfoBean getServiceInfoBean() {
        return serviceInfoBean;
    }

    public void setServiceInfoBean(ActivityListBean.ServiceInfoBean serviceInfoBean) {
        this.serviceInfoBean = serviceInfoBean;
    }

    /**
     * A single field holds both an audit entry and a brief entry through PendingBean.
     */
    private PendingBean pendingBean;

    public PendingBean getPendingBean() {
        return pendingBean;
    }

    public void setPendingBean(PendingBean pendingBean) {
        this.pendingBean = pendingBean;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
