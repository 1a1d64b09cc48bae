/*
 * Describes one conferee of a meeting and is the element type of the list the conferee-info
 * request returns. It holds the user's id, name and type, the meeting id, a status and audit
 * fields. Every member is a plain field with a getter and setter, and no logic ties one field to
 * another.
 */
package com.aldenex.meetrecord.bean;

public class MeetPersonBean {

    private String meetingRelationId;
    private String confUserName;
    private String confType;
    private String meetingId;
    /**
     * createdBy, updatedBy and updatedDate are typed Object while createdDate is a String, so only
     * createdDate can be read as text without a type check.
     */
    private Object createdBy;
    private String createdDate;
    private Object updatedBy;
    private Object updatedDate;
    private String tentantId;
    /**
     * Status is kept as a String here, unlike the int status in MeetDateBean, so the two cannot be
     * compared directly.
     */
    private String status;
    private String confUserId;

    public String getMeetingRelationId() {
        return meetingRelationId;
    }

    public void setMeetingRelationId(String meetingRelationId) {
        this.meetingRelationId = meetingRelationId;
    }

    public String getConfUserId() {
        return confUserId;
    }

    public void setConfUserId(String confUserId) {
        this.confUserId = confUserId;
    }

    public String getConfUserName() {
        return confUserName;
    }

    public void setConfUserName(String confUserName) {
        this.confUserName = confUserName;
    }

    public String getConfType() {
        return confType;
    }

    public void setConfType(String confType) {
        this.confType = confType;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Object getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Object updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getTentantId() {
        return tentantId;
    }

    public void setTentantId(String tentantId) {
        this.tentantId = tentantId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
