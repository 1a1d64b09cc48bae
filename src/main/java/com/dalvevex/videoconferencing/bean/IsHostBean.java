/*
 * Host-check response data: the host's integer user id, which the participant adapter compares as
 * a string, plus the invite type, the meeting's integer video id, a meeting string and a nested
 * info object. Every field is exposed through plain getters and setters, and the int fields read 0
 * unless set.
 */
package com.dalvevex.videoconferencing.bean;

public class IsHostBean {
    private IsHostInfo info;
    private String meeting;
    private int isInvited;
    private int hostUserId;
    private int videoXiaoyuId;
    public IsHostInfo getInfo() {
        return info;
    }
    public void setInfo(IsHostInfo info) {
        this.info = info;
    }
    public String getMeeting() {
        return meeting;
    }
    public void setMeeting(String meeting) {
        this.meeting = meeting;
    }
    public int getIsInvited() {
        return isInvited;
    }
    public void setIsInvited(int isInvited) {
        this.isInvited = isInvited;
    }
    public int getHostUserId() {
        return hostUserId;
    }
    public void setHostUserId(int hostUserId) {
        this.hostUserId = hostUserId;
    }
    public int getVideoXiaoyuId() {
        return videoXiaoyuId;
    }
    public void setVideoXiaoyuId(int videoXiaoyuId) {
        this.videoXiaoyuId = videoXiaoyuId;
    }
}
