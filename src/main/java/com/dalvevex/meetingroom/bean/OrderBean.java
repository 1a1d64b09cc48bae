package com.dalvevex.meetingroom.bean;

/**
 * Answer of listMeetingroomOrders (MeetingRoomApi.listOrders); InfosBean is one order, as
 * requestRefund answers it. Holds no members yet: no in-build code reads them.
 */
public class OrderBean {

    public static class InfosBean {
    }
}
