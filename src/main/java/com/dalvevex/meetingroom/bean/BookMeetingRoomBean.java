package com.dalvevex.meetingroom.bean;

/**
 * Answer of saveMeetingroomReservation (MeetingRoomApi.saveReservation). Holds no members yet: no
 * in-build code reads them.
 */
public class BookMeetingRoomBean {
}
