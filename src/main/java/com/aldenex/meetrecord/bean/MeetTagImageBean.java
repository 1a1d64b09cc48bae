/*
 * Holds one text record and the tag entries attached to it as plain mutable fields with a getter
 * and a setter for each. MeetTagImageBean carries the record-level values and a List of its own
 * nested TagListBean type, and each TagListBean carries one tag's values, including tagImageUrl.
 * Setters store their arguments as given, and getters return the stored values unchanged, with
 * nothing computed or checked. With no constructor, int and long fields start at 0 and reference
 * fields at null.
 */
package com.aldenex.meetrecord.bean;

import java.util.List;

/**
 * Its fields match MeetTagBean and MeetTagCustormBean, but the three classes share no type, so
 * values pass between them only by copying field by field.
 */
public class MeetTagImageBean {

    /**
     * textId : sss
     * textContent : dfdgdg
     * startDate : 333
     * endDate : 33333
     * meetingId : 111
     * detailId : 222
     * allTextPath : null
     * createdBy : null
     * creatdDate : null
     * updatedBy : null
     * updatedDate : 0
     * status : 1
     * type : null
     * tagSt : null
     * tagEd : null
     */

    private String textId;
    /**
     * Takes any String, including null or empty, without trimming.
     */
    private String textContent;
    /**
     * int fields, so only -2,147,483,648 to 2,147,483,647 fit; both read 0 on a new bean.
     */
    private int startDate;
    private int endDate;
    private String meetingId;
    private String detailId;
    /**
     * Object-typed fields accept any class or null; the getter's result must be cast by callers,
     * and a wrong cast throws ClassCastException.
     */
    private Object allTextPath;
    private Object createdBy;
    /**
     * The property is spelled creatdDate in both field and accessors, getCreatdDate and
     * setCreatdDate.
     */
    private Object creatdDate;
    private Object updatedBy;
    private String updatedDate;
    /**
     * status is text; a check for 1 compares with "1" by equals.
     */
    private String status;
    /**
     * type is Object, so an Integer 1 and a String "1" stored here are not equal to each other.
     */
    private Object type;
    private Object tagSt;
    private Object tagEd;
    /**
     * Null until setTagList runs; callers looping over getTagList must handle null.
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

    public List<TagListBean> getTagList() {
        // Returns the stored List itself, so edits through the result change this bean.
        return tagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        // Keeps the given reference; the caller and this bean then share one list.
        this.tagList = tagList;
    }

    /**
     * Static nested class, created as new MeetTagImageBean.TagListBean() without an outer
     * instance. Being its own type, it cannot be placed in a list meant for another bean's
     * TagListBean.
     */
    public static class TagListBean {
        /**
         * recordTime	当前客户端时间
         * recordStartDate	录音开始时间
         * recordEndDate	录音结束时间
         * loginUserName : null
         * loginUserUuid : null
         * loginUserId : null
         * keyId : k123456789
         * meetingId : meeting_123456789
         * tagUserId : 111111标签对象id
         * tagUserName :   标签对象名
         * tagTime : 222              客户端标签创建时间
         * tagStartDate : 333         标签开始时间偏移
         * tagEndDate : 444			标签结束时间偏移
         * tagType : 1
         * tagContent : null			标签内容，文字，图片，等提交的内容
         * tagImageUrl :				标签值类型为图片格式时候的图片存储地址
         * tagColor : null				标签颜色
         * createdBy : me
         * updatedBy : admin
         * status : 1				状态值：1--激活；2--暂停；3--结束
         */

        private long recordTime;
        /**
         * Record time fields are long, up to 9,223,372,036,854,775,807, and read 0 until set.
         */
        private long recordStartDate;
        private long recordEndDate;
        private Object loginUserName;
        private Object loginUserUuid;
        private Object loginUserId;
        private String keyId;
        private String meetingId;
        private String tagUserId;
        private String tagUserName;
        private long tagTime;
        /**
         * tagStartDate and tagEndDate are independent: with 333 and 444 stored, the span of 111
         * exists only if a caller computes it.
         */
        private long tagStartDate;
        private long tagEndDate;
        /**
         * tagType is text, so a sample value of 1 is compared as "1".
         */
        private String tagType;
        private Object tagContent;
        private Object tagColor;
        private String createdBy;
        private String createdDate;
        private String updatedBy;
        private String updatedDate;
        private String status;
        /**
         * tagImageUrl is Object and may hold any class or null; nothing here links it to tagType
         * or tagContent.
         */
        private Object tagImageUrl;
        private Object meetingContentUrl;
        /**
         * recordUrl is Object here, as in MeetTagCustormBean, and a String only in MeetTagBean.
         */
        private Object recordUrl;
        /**
         * Defaults to 0 until set.
         */
        private long meetingStartTimestamp;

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

        /**
         * Returns Object, so callers needing text must cast or call toString, after checking for
         * null.
         */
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

        public long getTagTime() {
            return tagTime;
        }

        public void setTagTime(long tagTime) {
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

        /**
         * Returns the stored Object; getRecordUrl().toString() throws NullPointerException while
         * it is still null.
         */
        public Object getRecordUrl() {
            return recordUrl;
        }

        public void setRecordUrl(Object recordUrl) {
            this.recordUrl = recordUrl;
        }

        public long getMeetingStartTimestamp() {
            return meetingStartTimestamp;
        }

        /**
         * Each setter writes one field and reads none, so call order never changes the final
         * state.
         */
        public void setMeetingStartTimestamp(long meetingStartTimestamp) {
            this.meetingStartTimestamp = meetingStartTimestamp;
        }
    }
}
