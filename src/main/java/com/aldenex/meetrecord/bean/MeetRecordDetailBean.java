package com.aldenex.meetrecord.bean;

import java.util.List;

/**
 * One meeting as the meeting-record service returns it (gra/gpmeeting/queryMeetingRecord/{id}).
 * Dates are "yyyy-MM-dd HH:mm:ss"; the end date stays null while the meeting runs. createdId is
 * the creator's user uuid of the meeting service.
 */
public class MeetRecordDetailBean {

    private String meetingId;
    private String meetingIdShow;
    private String meetingName;
    private String meetingStartDate;
    private long meetingStartTimestamp;
    private String meetingEndDate;
    private String createdBy;
    private String createdId;
    private String meetingSummary;
    private String summaryUpdateDate;
    private boolean publish;
    private List<AttachmentListBean> attachmentList;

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

    public String getMeetingSummary() {
        return meetingSummary;
    }

    public String getSummaryUpdateDate() {
        return summaryUpdateDate;
    }

    public boolean isPublish() {
        return publish;
    }

    public List<AttachmentListBean> getAttachmentList() {
        return attachmentList;
    }

    /**
     * A file attached to the meeting: its name, type (the extension, e.g. "jpg"), URL, size in MB
     * and upload time.
     */
    public static class AttachmentListBean {
        private String fileName;
        private String fileType;
        private String attPath;
        private String fileSize;
        private String createdDate;

        public String getFileName() {
            return fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public String getAttPath() {
            return attPath;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
