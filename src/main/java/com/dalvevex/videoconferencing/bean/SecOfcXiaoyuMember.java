/*
 * Invitee entry holding a string member id, a name and a string host flag.
 */
package com.dalvevex.videoconferencing.bean;

public class SecOfcXiaoyuMember {
    public String memberId;
    public String name;
    /**
     * 是否是主持人
     */
    public String isHost;
}
