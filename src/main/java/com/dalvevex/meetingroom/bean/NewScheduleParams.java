package com.dalvevex.meetingroom.bean;

/**
 * A new schedule made from the booked room and time (the result screen's link).
 */
public class NewScheduleParams {
    public String orderId;
    public String mroomName;
    public String mroomAddress;
    public String bookStartTime;
    public String bookEndTime;
    public long mroomId;
    public String type;
}
