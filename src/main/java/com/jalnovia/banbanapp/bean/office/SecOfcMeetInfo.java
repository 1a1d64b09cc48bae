/*
 * Holds one meeting record using wrapper types (Long, Byte) instead of primitives, so every
 * numeric field starts as null rather than 0 and an unset value can be told apart from a stored
 * zero. Each getter returns the field as set, with no checks or conversion.
 */
package com.jalnovia.banbanapp.bean.office;

public class SecOfcMeetInfo {
    private Long meetId;

    private Long createUserId;

    private String meetTitle;

    /**
     * Byte fields hold only -128 to 127; unboxing a null one into a primitive byte throws
     * NullPointerException.
     */
    private Byte type;

    private Long chargeUserId;

    private String meetName;

    /**
     * Start and end times are Strings; no parsing or ordering check is done.
     */
    private String startTime;

    private String endTime;

    private String meetAddress;

    private String companyId;

    private Byte isReceipt;

    private Long discussionId;

    /**
     * isDel is stored like any other field; nothing in this class filters or hides records by it.
     */
    private Byte isDel;

    //房间号码
    private String houseNumber;

    //会议状态
    private Byte meetStatus;

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    /**
     * Returns null when meetStatus was never set, so callers comparing it to a byte should check
     * for null first.
     */
    public Byte getMeetStatus() {
        return meetStatus;
    }

    public void setMeetStatus(Byte meetStatus) {
        this.meetStatus = meetStatus;
    }

    public Byte getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(Byte isReceipt) {
        this.isReceipt = isReceipt;
    }

    /**
     * Long rather than int, so ids beyond the int range fit; it is null when never set.
     */
    public Long getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(Long discussionId) {
        this.discussionId = discussionId;
    }

    public Byte getIsDel() {
        return isDel;
    }

    public void setIsDel(Byte isDel) {
        this.isDel = isDel;
    }

    public Long getMeetId() {
        return meetId;
    }

    public String getMeetAddress() {
        return meetAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public Long getChargeUserId() {
        return chargeUserId;
    }

    public String getMeetName() {
        return meetName;
    }

    public String getMeetTitle() {
        return meetTitle;
    }

    public String getCompanyId() {
        return companyId;
    }

    public Byte getType() {
        return type;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public void setMeetId(Long meetId) {
        this.meetId = meetId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setMeetTitle(String meetTitle) {
        this.meetTitle = meetTitle;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public void setChargeUserId(Long chargeUserId) {
        this.chargeUserId = chargeUserId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMeetAddress(String meetAddress) {
        this.meetAddress = meetAddress;
    }
}
