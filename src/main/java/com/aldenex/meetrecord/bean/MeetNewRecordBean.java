/*
 * Holds the reply of the tag-list request: the whole recorded text as one string, the tags placed
 * on it, and the paragraphs it is split into. Both nested types are plain field holders. Their
 * getters return the stored objects themselves, so a list changed through a getter changes this
 * bean. Positions into allText appear with two types: int in TagListBean and String in
 * TextParagraphBean. Code that relates a tag to a paragraph therefore has to parse the paragraph's
 * values first.
 */
package com.aldenex.meetrecord.bean;

import java.util.List;

public class MeetNewRecordBean {

    private String allText;
    /**
     * Both lists stay null unless set, so iterating them straight from a reply that omits them
     * throws NullPointerException.
     */
    private List<TagListBean> tagList;
    private List<TextParagraphBean> textParagraph;

    public String getAllText() {
        return allText;
    }

    public void setAllText(String allText) {
        this.allText = allText;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public List<TextParagraphBean> getTextParagraph() {
        return textParagraph;
    }

    public void setTextParagraph(List<TextParagraphBean> textParagraph) {
        this.textParagraph = textParagraph;
    }

    /**
     * One tag on the text. It records who placed it, the span of allText it covers through
     * textStartIndex and textEndIndex, several long time values, and status and audit strings.
     */
    public static class TagListBean {

        private String keyId;
        private String meetingId;
        private String tagUserId;
        private String tagUserName;
        /**
         * Every long time field reads 0 when never set, which cannot be told apart from a real 0;
         * this class fixes no unit for them.
         */
        private long tagTime;
        private long recordTime;
        /**
         * Plain int positions into allText; nothing here checks that start is not after end or
         * that either one lies inside the text.
         */
        private int textStartIndex;
        private int textEndIndex;
        private long tagStartDate;
        private long tagEndDate;
        private long recordStartDate;
        private long recordEndDate;
        private String tagType;
        private String tagContent;
        /**
         * Declared as Object, like tagColor and meetingContentUrl, so the runtime type is whatever
         * the converter produced; check it with instanceof before casting.
         */
        private Object tagImageUrl;
        private Object tagColor;
        private String createdBy;
        private String createdDate;
        private String updatedBy;
        private String updatedDate;
        private String status;
        private Object meetingContentUrl;
        private String recordUrl;

        /**
         * Also typed Object, with their accessors placed ahead of the rest; the same instanceof
         * check applies before use.
         */
        private Object loginUserId;
        private Object loginUserName;
        private Object loginUserUuid;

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

        /**
         * Declared among the methods but still an ordinary instance field, 0 until set.
         */
        private long meetingStartTimestamp;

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

        public long getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(long recordTime) {
            this.recordTime = recordTime;
        }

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

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        public String getTagContent() {
            return tagContent;
        }

        public void setTagContent(String tagContent) {
            this.tagContent = tagContent;
        }

        public Object getTagImageUrl() {
            return tagImageUrl;
        }

        public void setTagImageUrl(Object tagImageUrl) {
            this.tagImageUrl = tagImageUrl;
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

        public String getRecordUrl() {
            return recordUrl;
        }

        public void setRecordUrl(String recordUrl) {
            this.recordUrl = recordUrl;
        }

        public long getMeetingStartTimestamp() {
            return meetingStartTimestamp;
        }

        public void setMeetingStartTimestamp(long meetingStartTimestamp) {
            this.meetingStartTimestamp = meetingStartTimestamp;
        }
    }

    /**
     * One paragraph of allText with its time values; unlike TagListBean, its text positions are
     * Strings.
     */
    public static class TextParagraphBean {

        /**
         * Stored as String, so comparing it with a tag's int index needs Integer.parseInt, which
         * throws NumberFormatException on null or non-numeric text.
         */
        private String textBeginIndex;
        /**
         * timeParagraph, timeStart and timeEnd are primitives that default to 0, and nothing
         * checks that timeStart comes before timeEnd.
         */
        private long timeParagraph;
        private long timeStart;
        private long timeEnd;
        private String textLastIndex;

        public String getTextBeginIndex() {
            return textBeginIndex;
        }

        public void setTextBeginIndex(String textBeginIndex) {
            this.textBeginIndex = textBeginIndex;
        }

        public long getTimeParagraph() {
            return timeParagraph;
        }

        public void setTimeParagraph(long timeParagraph) {
            this.timeParagraph = timeParagraph;
        }

        public long getTimeStart() {
            return timeStart;
        }

        public void setTimeStart(long timeStart) {
            this.timeStart = timeStart;
        }

        public long getTimeEnd() {
            return timeEnd;
        }

        public void setTimeEnd(long timeEnd) {
            this.timeEnd = timeEnd;
        }

        public String getTextLastIndex() {
            return textLastIndex;
        }

        public void setTextLastIndex(String textLastIndex) {
            this.textLastIndex = textLastIndex;
        }
    }
}
