package com.jalnovia.banbanapp.bean.information;

/**
 * Carries a company id, an audit user id, an audit type and a status in boxed fields that all
 * start null.
 */
public class ContactParam {

    /**
     auditUserID : 2
     auditType : 3
     companyId
     status : 2
     */

   private String companyId;
    private Byte auditType;
    private Byte status;

    private Long auditUserID;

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

    /**
     * Returns the boxed Byte as stored, so an unset audit type comes back as null. This differs
     * from BeLateApproval.getAuditType, which unboxes to int.
     */
    public Byte getAuditType() {
        return auditType;
    }

    public void setAuditType(Byte auditType) {
        this.auditType = auditType;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
