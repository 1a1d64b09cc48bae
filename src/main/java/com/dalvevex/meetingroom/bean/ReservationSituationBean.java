package com.dalvevex.meetingroom.bean;

/**
 * Answer of findMeetingroomReservations (MeetingRoomApi.findReservations). Holds no members yet:
 * no in-build code reads them.
 */
public class ReservationSituationBean {
}
