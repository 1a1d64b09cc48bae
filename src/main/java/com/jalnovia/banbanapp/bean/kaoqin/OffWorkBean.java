/*
 * Holds one leave request as a plain mutable holder: each private field has a getter and a setter
 * that store and return the value unchanged and check nothing, so any range or format rule is left
 * to whoever fills it.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * A leave request (secUserLeaveRestful/saveLeaveRecord). leaveType counts from 1 in the order of
 * the leave_type array.
 */
public class OffWorkBean {
    private String companyId;
    private int userId;
    private int approverUserId;
    /**
     * Counts from 1, so the first entry of leave_type is 1 and the third is 3; an unset int reads
     * 0, which names no entry.
     */
    private int leaveType;
    /**
     * startTime and endTime are kept as text; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String startTime;
    private String endTime;
    private String leaveContent;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getApproverUserId() {
        return approverUserId;
    }

    public void setApproverUserId(int approverUserId) {
        this.approverUserId = approverUserId;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLeaveContent() {
        return leaveContent;
    }

    public void setLeaveContent(String leaveContent) {
        this.leaveContent = leaveContent;
    }
}
