package com.dalvevex.app.common.bean.meeting;

import java.io.Serializable;

/**
 * Answer of the create-meeting call: the meeting's id, the number shown to users, and the
 * creator's name.
 */
public class MeetCreateResultBean implements Serializable {

    private String meetingId;
    private String meetingIdShow;
    private String createdBy;

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingIdShow() {
        return meetingIdShow;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
