package com.dalvevex.meetingroom.bean;

/**
 * The booked order the schedule page binds a schedule to (the result screen's link).
 */
public class BingScheduleParams {
    public String orderId;
    public String begin;
    public String end;
}
