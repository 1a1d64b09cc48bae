/*
 * Carries one room id and the favourite status to store for it.
 */
package com.dalvevex.meetingroom.bean;

/**
 * @description: 会议室收藏/取消收藏
 */
public class MeetingRoomFavoriteParams {
    public long meetingroomId;
    public long collectStatus;// 收藏状态
}
