/*
 * Carries one marked text segment and the tags attached to it as plain mutable state: the outer
 * object holds the segment's ids, text, int time bounds and status, and a list of nested
 * TagListBean entries holds each tag's user fields, tag timing and record timing. No method does
 * more than read or write one field, so nothing is validated, converted or computed, and getters
 * and setters can be called in any order. Fields never set keep Java defaults: null for
 * references, 0 for the int and long fields. The tag list is stored and handed out as the same
 * reference, so callers share it.
 */
package com.aldenex.meetrecord.bean;

import java.util.List;

public class MeetTagImportantBean {

    private String textId;
    private String textContent;
    /**
     * Start and end are int here, while the nested tag entries keep their times as long; an int
     * stops at 2147483647, so copying a long value in needs an explicit narrowing cast.
     */
    private int startDate;
    private int endDate;
    private String meetingId;
    private String detailId;
    /**
     * The fields typed Object accept any value the setter receives and return it unchanged, so a
     * caller reading one must check or cast the runtime type itself.
     */
    private Object allTextPath;
    private Object createdBy;
    private Object creatdDate;
    private Object updatedBy;
    /**
     * updatedDate is a String while creatdDate above is an Object; neither is parsed, so each is
     * kept exactly as set.
     */
    private String updatedDate;
    private String status;
    private Object type;
    private Object tagSt;
    private Object tagEd;
    /**
     * Null until setTagList is called, since no empty list is created here, so readers must handle
     * null.
     */
    private List<TagListBean> tagList;

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public int getEndDate() {
        return endDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public Object getAllTextPath() {
        return allTextPath;
    }

    public void setAllTextPath(Object allTextPath) {
        this.allTextPath = allTextPath;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public Object getCreatdDate() {
        return creatdDate;
    }

    public void setCreatdDate(Object creatdDate) {
        this.creatdDate = creatdDate;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getTagSt() {
        return tagSt;
    }

    public void setTagSt(Object tagSt) {
        this.tagSt = tagSt;
    }

    public Object getTagEd() {
        return tagEd;
    }

    public void setTagEd(Object tagEd) {
        this.tagEd = tagEd;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's list.
     */
    public List<TagListBean> getTagList() {
        return tagList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    /**
     * Static nested type, so entries can be created without an outer instance; each entry carries
     * ids, user fields, tag timing and record timing as separate fields with no link enforced
     * between them.
     */
    public static class TagListBean {

        private String keyId;
        private String meetingId;
        /**
         * Login user fields are typed Object, unlike the String tagUserId and tagUserName below,
         * so whatever value is set is kept as given.
         */
        private Object loginUserId;
        private Object loginUserName;
        private Object loginUserUuid;
        private String tagUserId;
        private Object tagImageUrl;
        private String tagUserName;
        /**
         * Tag times are long, so values above 2147483647 fit without overflow.
         */
        private long tagTime;
        private long tagStartDate;
        private long tagEndDate;
        private String tagType;
        private Object tagContent;
        private Object tagColor;
        private String createdBy;
        private String createdDate;
        private String updatedBy;
        private String updatedDate;
        private String status;
        private Object meetingContentUrl;
        private Object recordUrl;
        /**
         * Meeting start and record timings are long as well and stay 0 until set, so an unset
         * value cannot be told apart from an explicit zero.
         */
        private long meetingStartTimestamp;
        private long recordTime;
        private long recordStartDate;
        private long recordEndDate;

        /**
         * setTagTime exists in two forms; this one takes a long and stores it directly.
         */
        public void setTagTime(long tagTime) {
            this.tagTime = tagTime;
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

        public Object getLoginUserName() {
            return loginUserName;
        }

        public void setLoginUserName(Object loginUserName) {
            this.loginUserName = loginUserName;
        }

        public Object getLoginUserUuid() {
            return loginUserUuid;
        }

        public void setLoginUserUuid(Object loginUserUuid) {
            this.loginUserUuid = loginUserUuid;
        }

        public Object getLoginUserId() {
            return loginUserId;
        }

        public void setLoginUserId(Object loginUserId) {
            this.loginUserId = loginUserId;
        }

        public String getKeyId() {
            return keyId;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getTagUserId() {
            return tagUserId;
        }

        public void setTagUserId(String tagUserId) {
            this.tagUserId = tagUserId;
        }

        public Object getTagImageUrl() {
            return tagImageUrl;
        }

        public void setTagImageUrl(Object tagImageUrl) {
            this.tagImageUrl = tagImageUrl;
        }

        public String getTagUserName() {
            return tagUserName;
        }

        public void setTagUserName(String tagUserName) {
            this.tagUserName = tagUserName;
        }

        /**
         * Returns long whichever setTagTime overload stored the value.
         */
        public long getTagTime() {
            return tagTime;
        }

        /**
         * int form of setTagTime: the argument widens to long on assignment, so setTagTime(5) and
         * setTagTime(5L) both leave tagTime at 5. A call with an int argument picks this form
         * because an exact int match beats widening to long.
         */
        public void setTagTime(int tagTime) {
            this.tagTime = tagTime;
        }

        public long getTagStartDate() {
            return tagStartDate;
        }

        public void setTagStartDate(long tagStartDate) {
            this.tagStartDate = tagStartDate;
        }

        public long getTagEndDate() {
            return tagEndDate;
        }

        public void setTagEndDate(long tagEndDate) {
            this.tagEndDate = tagEndDate;
        }

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        public Object getTagContent() {
            return tagContent;
        }

        public void setTagContent(Object tagContent) {
            this.tagContent = tagContent;
        }

        public Object getTagColor() {
            return tagColor;
        }

        public void setTagColor(Object tagColor) {
            this.tagColor = tagColor;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }

        public void setUpdatedDate(String updatedDate) {
            this.updatedDate = updatedDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getMeetingContentUrl() {
            return meetingContentUrl;
        }

        public void setMeetingContentUrl(Object meetingContentUrl) {
            this.meetingContentUrl = meetingContentUrl;
        }

        public Object getRecordUrl() {
            return recordUrl;
        }

        public void setRecordUrl(Object recordUrl) {
            this.recordUrl = recordUrl;
        }

        public long getMeetingStartTimestamp() {
            return meetingStartTimestamp;
        }

        public void setMeetingStartTimestamp(long meetingStartTimestamp) {
            this.meetingStartTimestamp = meetingStartTimestamp;
        }
    }
}
