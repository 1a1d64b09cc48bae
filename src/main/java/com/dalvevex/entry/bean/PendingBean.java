/*
 * Pairs an audit entry and a brief entry from ActivityListBean so that one home-list row can carry
 * both. Either may be null, since nothing here requires them to be set.
 */
package com.dalvevex.entry.bean;

public class PendingBean {
    private ActivityListBean.AuditInfoBean auditInfoBean;
    private ActivityListBean.BriefInfoBean briefInfoBean;

    public ActivityListBean.AuditInfoBean getAuditInfoBean() {
        return auditInfoBean;
    }

    public void setAuditInfoBean(ActivityListBean.AuditInfoBean auditInfoBean) {
        this.auditInfoBean = auditInfoBean;
    }

    public ActivityListBean.BriefInfoBean getBriefInfoBean() {
        return briefInfoBean;
    }

    public void setBriefInfoBean(ActivityListBean.BriefInfoBean briefInfoBean) {
        this.briefInfoBean = briefInfoBean;
    }
}
