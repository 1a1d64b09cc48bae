package com.dalvevex.entry.bean;

/**
 * A meeting of the meeting-record service (gra/gpmeeting/queryMeetingRecord/{id}). The end date
 * stays empty while the meeting runs.
 */
public class MeetRecordDetailBean {
    private String meetingId;
    private String meetingEndDate;

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingEndDate() {
        return meetingEndDate;
    }
}
