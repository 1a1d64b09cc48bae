package com.dalvevex.videoconferencing.bean;

/**
 * What an invitation to a meeting shows: who invites, the link and the meeting number.
 */
public class LoadLinkInfoBean {
    private String name;
    private String shareUrl;
    private String cloudMeetingNumber;

    public String getName() {
        return name;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCloudMeetingNumber() {
        return cloudMeetingNumber;
    }
}
