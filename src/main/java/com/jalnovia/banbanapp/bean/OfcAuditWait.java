/*
 * Holds one employee awaiting review: user ID, company ID, a status byte and an audit-type byte,
 * behind plain getters and setters.
 */
package com.jalnovia.banbanapp.bean;

/**
 * 待审核员工
 */
public class OfcAuditWait {

    /** 待审核人ID */
    private Long auditUserID;

    /** 公司ID */
    private String companyId;

    /** 状态 */
    private Byte status;

    /** 审核内容 */
    private Byte auditType;

    /**
     * Boxed Long, so it returns null when unset, and unboxing that into a long throws
     * NullPointerException.
     */
    public Long getAuditUserID() {
        return auditUserID;
    }

    public void setAuditUserID(Long auditUserID) {
        this.auditUserID = auditUserID;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Byte getAuditType() {
        return auditType;
    }

    public void setAuditType(Byte auditType) {
        this.auditType = auditType;
    }
}
