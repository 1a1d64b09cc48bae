package com.aldenex.meetrecord.bean;

import java.util.List;

/**
 * One page of the meeting list (gra/gpmeeting/list): the meetings of the page in records.
 */
public class MeetListResultBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One meeting of the list. The end date is null while the meeting runs; isRead is "0" while
     * published minutes are still unread.
     */
    public static class RecordsBean {
        private String meetingId;
        private String meetingIdShow;
        private String meetingName;
        private String meetingStartDate;
        private long meetingStartTimestamp;
        private String meetingEndDate;
        private String createdBy;
        private String createdId;
        private String isRead;
        private List<MeetRecordDetailBean.AttachmentListBean> attachmentList;

        public String getMeetingId() {
            return meetingId;
        }

        public String getMeetingIdShow() {
            return meetingIdShow;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public String getMeetingStartDate() {
            return meetingStartDate;
        }

        public long getMeetingStartTimestamp() {
            return meetingStartTimestamp;
        }

        public String getMeetingEndDate() {
            return meetingEndDate;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getCreatedId() {
            return createdId;
        }

        public String getIsRead() {
            return isRead;
        }

        public List<MeetRecordDetailBean.AttachmentListBean> getAttachmentList() {
            return attachmentList;
        }
    }
}
