package com.jalnovia.banbanapp.bean.qr;

/**
 * Params of a type-1001 QR code (reserve a meeting room).
 */
public class ReserveMeetingRoomEntity {
    private String meetingRoomId;

    public String getMeetingRoomId() {
        return meetingRoomId;
    }
}
