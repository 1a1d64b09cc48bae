package com.dalvevex.meetingroom.bean;

/**
 * @description: 查询会议室详情信息接口参数
 */
public class MtRoomDetail {
    /**
     * Request body for getMeetingRoomDetail.
     */
    public long meetingroomId;  // 会议室id
}
