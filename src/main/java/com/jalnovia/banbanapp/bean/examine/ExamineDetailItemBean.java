/*
 * One row of an approval detail list. getItemType returns whatever value was given to setItemType,
 * so adapters that take MultiItemEntity can read it to pick a layout. The other fields hold the
 * payload that row shows: copy recipients, approver, initiator, audit info, a component or meeting
 * members. Each payload field stays null until it is set.
 */
package com.jalnovia.banbanapp.bean.examine;

import com.jalnovia.banbanapp.bean.meet.MeetListJson;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ExamineDetailItemBean implements MultiItemEntity {
    /**
     * Item-type codes; an item never passed to setItemType reports 0, which matches none of them.
     */
    public static final int TITLE = 9;
    public static final int COMMENT = 10;
    public static final int COPY_TO = 12;
    private int itemType;
    private List<DetailBean.CopyUserInfoBean> copyUserInfo;
    private DetailBean.ProcessInfoBean processInfoBean;    //审批人
    private DetailBean.ProcessInfoBean initiatorInfoBean;  //发起人
    private DetailBean.AuditInfosBean auditInfosBean;
    private ComponentBean componentBean;
    /**
     * Holds member entries of the meeting list type; the setter stores the given list reference as
     * is.
     */
    private List<MeetListJson.ResultBean.MemsBean> callMeeting;

    public ComponentBean getComponentBean() {
        return componentBean;
    }

    public void setComponentBean(ComponentBean componentBean) {
        this.componentBean = componentBean;
    }

    /**
     * Returns this, so creation and typing chain, e.g. new
     * ExamineDetailItemBean().setItemType(TITLE).
     */
    public ExamineDetailItemBean setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<DetailBean.CopyUserInfoBean> getCopyUserInfo() {
        return copyUserInfo;
    }

    public void setCopyUserInfo(List<DetailBean.CopyUserInfoBean> copyUserInfo) {
        this.copyUserInfo = copyUserInfo;
    }

    public DetailBean.ProcessInfoBean getProcessInfoBean() {
        return processInfoBean;
    }

    public void setProcessInfoBean(DetailBean.ProcessInfoBean processInfoBean) {
        this.processInfoBean = processInfoBean;
    }

    public DetailBean.ProcessInfoBean getInitiatorInfoBean() {
        return initiatorInfoBean;
    }

    public void setInitiatorInfoBean(DetailBean.ProcessInfoBean initiatorInfoBean) {
        this.initiatorInfoBean = initiatorInfoBean;
    }

    public DetailBean.AuditInfosBean getAuditInfosBean() {
        return auditInfosBean;
    }

    public void setAuditInfosBean(DetailBean.AuditInfosBean auditInfosBean) {
        this.auditInfosBean = auditInfosBean;
    }

    public List<MeetListJson.ResultBean.MemsBean> getCallMeeting() {
        return callMeeting;
    }

    public void setCallMeeting(List<MeetListJson.ResultBean.MemsBean> callMeeting) {
        this.callMeeting = callMeeting;
    }
}
