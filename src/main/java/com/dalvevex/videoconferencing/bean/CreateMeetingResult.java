package com.dalvevex.videoconferencing.bean;

/**
 * The meeting the server created; its number is what members dial.
 */
public class CreateMeetingResult {
    private String meetingNumber;

    public String getMeetingNumber() {
        return meetingNumber;
    }
}
