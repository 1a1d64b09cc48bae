/*
 * Request payload for creating a meeting: name, invitee list, enterprise id, token, and an integer
 * auto-mute flag that is 0 unless set.
 */
package com.dalvevex.videoconferencing.bean;

import java.util.List;

public class CreateMeetingParams {
    /**
     * 会议名称
     */
    public String meetingName;
    /**
     * 邀请人
     */
    public List<SecOfcXiaoyuMember> list;
    /**
     * 企业ID
     */
    public String enterpriseId;
    /**
     * token
     */
    public String token;
    /**
     * 自动静音
     */
    public int autoMute;
}
