package com.dalvevex.videoconferencing.bean;

import java.util.List;

/**
 * The conference-control view of a meeting: its name and the state of each device in it.
 */
public class MeetingStatusBean {
    private String meetingName;
    private List<MeetingStatusList> deviceStatusList;

    public String getMeetingName() {
        return meetingName;
    }

    public List<MeetingStatusList> getDeviceStatusList() {
        return deviceStatusList;
    }
}
