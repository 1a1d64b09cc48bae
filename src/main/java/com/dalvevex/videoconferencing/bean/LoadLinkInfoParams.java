/*
 * Video-id payload shared by the link-info, hangup and backend end calls.
 */
package com.dalvevex.videoconferencing.bean;

public class LoadLinkInfoParams {
    /**
     * 视频会议ID
     */
    public int videoXiaoyuId;
}
