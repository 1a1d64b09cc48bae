package com.aldenex.meetrecord.bean;

/**
 * Body of gra/gpMeetingAttachment/uploadFileUrl: an uploaded file's URL and size in MB, attached
 * to a meeting.
 */
public class ImageParam {

    private String meetingId;
    private String attPath;
    private double fileSize;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setAttPath(String attPath) {
        this.attPath = attPath;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }
}
