package com.dalvevex.meetingroom.bean;

/**
 * Answer of saveMeetingroomReservation (MeetingRoomApi.saveReservation): the order that now holds
 * the chosen slot.
 */
public class BookMeetingRoomBean {
    public InfosBean infos;

    public static class InfosBean {
        public String orderNo;
    }
}
