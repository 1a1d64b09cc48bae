package com.jalnovia.banbanapp.bean.meet;

/**
 * Data of secOfcMeetPhoneInterfaceRestful/createconf: the new conference's number and the
 * server's message about it.
 */
public class MeetJson {
    private MeetJson data;
    private String confno;
    private String reason;

    public String getConfno() {
        return confno;
    }

    public String getReason() {
        return reason;
    }

    public MeetJson getData() {
        return data;
    }
}
