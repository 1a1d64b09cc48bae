package com.dalvevex.videoconferencing.bean;

/**
 * The caller's place in a meeting: isHost 1 for the host, 2 for a member.
 */
public class IsHostInfo {
    private int videoXiaoyuId;
    private int isHost;

    public int getVideoXiaoyuId() {
        return videoXiaoyuId;
    }

    public int getIsHost() {
        return isHost;
    }
}
