/*
 * Booking request: room, user, time span, price and a coupon count that may be null.
 */
package com.dalvevex.meetingroom.bean;

public class BookMeetingRoomParam {
    public long meetingroomId;
    public long userId;
    public String startTime;
    public String endTime;
    public String price;
    public Integer couponNum;
}
