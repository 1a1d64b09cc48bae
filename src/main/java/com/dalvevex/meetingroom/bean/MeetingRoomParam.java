/*
 * Room-list filters: user, string coordinates, current time, company, and a project id that stays
 * null unless set.
 */
package com.dalvevex.meetingroom.bean;

/**
 * @description: 会议室列表请求类型
 */
public class MeetingRoomParam {
    public long userId;
    public String lng;
    public String lat;
    public String currentTime;

    public String companyId;

    // 园区id
    public Long projectId;
}
