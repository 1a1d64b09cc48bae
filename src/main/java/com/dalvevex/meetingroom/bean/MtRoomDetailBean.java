/*
 * Response of the room-detail call, which reuses the list entry type
 * MeetingRoomBean.MeetingroomInfosBean, so one room's detail has the same fields as a room in the
 * list.
 */
package com.dalvevex.meetingroom.bean;

/**
 * @description: 会议室详情接口返回数据
 */
public class MtRoomDetailBean {
    private MeetingRoomBean.MeetingroomInfosBean meetingroomDetailInfos;

    public MeetingRoomBean.MeetingroomInfosBean getMeetingroomDetailInfos() {
        return meetingroomDetailInfos;
    }

    public void setMeetingroomDetailInfos(MeetingRoomBean.MeetingroomInfosBean meetingroomDetailInfos) {
        this.meetingroomDetailInfos = meetingroomDetailInfos;
    }
}
