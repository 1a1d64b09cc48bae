package com.jalnovia.banbanapp.bean.office;

/**
 * Parameter of findUserLeaveRestful/findListByUserId (the applicant's requests, userId) and listUserLeave (the approver's, approverUserId), with an optional status.
 */
public class SecOfcUserLeave {
    private String companyId;
    private Long userId;
    private Long approverUserId;
    private Byte status;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setApproverUserId(Long approverUserId) {
        this.approverUserId = approverUserId;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
