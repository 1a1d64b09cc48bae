/*
 * Asks for one room's bookings on a given day, with a timeFlag that may be null.
 */
package com.dalvevex.meetingroom.bean;

/**
 * @description: 会议室预约请求
 */
public class ReservationSituationParam {
    public String dayOfTime;
    public Integer timeFlag;
    public long meetingroomId;
}
