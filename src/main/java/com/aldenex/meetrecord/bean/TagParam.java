/*
 * Groups the values for one tag as private fields with a getter and setter each: text start and
 * end indexes, tag content and type, meeting and user tag ids, image URL, and record and tag
 * timings. No method does more than read or write one field, so values are not checked against
 * each other; for example, textStartIndex is not required to be below textEndIndex.
 */
package com.aldenex.meetrecord.bean;

public class TagParam {

    /**
     * Indexes are int and default to 0, so an unset start and a start at the first character look
     * the same.
     */
    private int textStartIndex;
    private int textEndIndex;
    private String tagContent;
    /**
     * Timings are long and stay 0 until set.
     */
    private long recordTime;
    private long recordStartDate;
    private long recordEndDate;
    private String meetingId;
    private String userTagId;
    private long tagTime;
    private long tagStartDate;
    private long tagEndDate;
    private String tagType;
    /**
     * tagImageUrl is a String here, unlike the Object-typed image field in
     * MeetTagImportantBean.TagListBean, so only text can be stored.
     */
    private String tagImageUrl;

    public int getTextStartIndex() {
        return textStartIndex;
    }

    public void setTextStartIndex(int textStartIndex) {
        this.textStartIndex = textStartIndex;
    }

    public int getTextEndIndex() {
        return textEndIndex;
    }

    public void setTextEndIndex(int textEndIndex) {
        this.textEndIndex = textEndIndex;
    }

    public String getTagContent() {
        return tagContent;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getRecordStartDate() {
        return recordStartDate;
    }

    public void setRecordStartDate(long recordStartDate) {
        this.recordStartDate = recordStartDate;
    }

    public long getRecordEndDate() {
        return recordEndDate;
    }

    public void setRecordEndDate(long recordEndDate) {
        this.recordEndDate = recordEndDate;
    }

    public String getUserTagId() {
        return userTagId;
    }

    public void setUserTagId(String userTagId) {
        this.userTagId = userTagId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * Accessors are not in field order, but each pair touches only its own field, so the order of
     * calls has no effect.
     */
    public long getTagEndDate() {
        return tagEndDate;
    }

    public void setTagEndDate(long tagEndDate) {
        this.tagEndDate = tagEndDate;
    }

    public long getTagStartDate() {
        return tagStartDate;
    }

    public void setTagStartDate(long tagStartDate) {
        this.tagStartDate = tagStartDate;
    }

    public long getTagTime() {
        return tagTime;
    }

    public void setTagTime(long tagTime) {
        this.tagTime = tagTime;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }
}
