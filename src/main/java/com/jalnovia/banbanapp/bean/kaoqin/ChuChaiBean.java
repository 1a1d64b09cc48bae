/*
 * Carries one request both ways: setters fill it before sending and getters read it back, with
 * every field mutable and no checks on order or content. Times are plain strings and are neither
 * parsed nor compared here, so an end before the start passes through unchanged.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * A going-out or business-trip request (secUserLeaveRestful/saveOutWorkRecordExp).
 */
public class ChuChaiBean {
    private String companyId;
    private int userId;
    /**
     * Approvers as boxed Integers; the setter stores the caller's list itself, so later changes to
     * that list show up here.
     */
    private List<Integer> approverUserIds;
    private String startTime;
    private String endTime;
    private String leaveAddress;
    private String leaveContent;
    /**
     * Picture addresses as strings, stored by reference like the approver list.
     */
    private List<String> picUrlList;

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

    public List<Integer> getApproverUserIds() {
        return approverUserIds;
    }

    public void setApproverUserIds(List<Integer> approverUserIds) {
        this.approverUserIds = approverUserIds;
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

    public String getLeaveAddress() {
        return leaveAddress;
    }

    public void setLeaveAddress(String leaveAddress) {
        this.leaveAddress = leaveAddress;
    }

    public String getLeaveContent() {
        return leaveContent;
    }

    public void setLeaveContent(String leaveContent) {
        this.leaveContent = leaveContent;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }
}
