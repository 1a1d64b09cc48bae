/*
 * Invite request payload: an integer invite type, the meeting's integer video id, and the members
 * to add.
 */
package com.dalvevex.videoconferencing.bean;

import java.util.List;

public class InviteParams {
    /**
     * 邀请类型
     */
    public int isInvited;
    /**
     * 视频会议ID
     */
    public int videoXiaoyuId;
    /**
     * 邀请人
     */
    public List<SecOfcXiaoyuMember> list;
}
