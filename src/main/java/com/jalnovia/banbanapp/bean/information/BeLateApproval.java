package com.jalnovia.banbanapp.bean.information;

/**
 * Holds a company id, an audit user id, an audit type and a status, all in boxed types that start
 * null.
 */
public class BeLateApproval {

    private String companyId;
    private Long auditUserID;
    private Byte auditType;
    private Byte status;

    public Long getAuditUserID() {
        return auditUserID;
    }

    /**
     * Unboxes the Byte to int, so calling this before setAuditType throws a NullPointerException.
     * A set value such as 3 comes back as 3, and a negative byte stays negative after widening.
     */
    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(Byte auditType) {
        this.auditType = auditType;
    }

    public void setAuditUserID(Long auditUserID) {
        this.auditUserID = auditUserID;
    }

    public void setStatus(Byte status) {
        this.status = status;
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
}
