/*
 * Mutable holder for an audit user id, a company code and an invite code, each with a plain getter
 * and setter and no checks.
 */
package com.jalnovia.banbanapp.bean.login;

/**
 * 加入企业
 */
public class AddOfcAuditBean {

    /**
     * As an int this reads 0 until set, while the two strings stay null.
     */
    private int auditUserId;
    private String companyCode;
    private String inviteCode;

    public int getAuditUserId() {
        return auditUserId;
    }

    public void setAuditUserId(int auditUserId) {
        this.auditUserId = auditUserId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
