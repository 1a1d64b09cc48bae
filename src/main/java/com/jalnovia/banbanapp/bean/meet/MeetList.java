package com.jalnovia.banbanapp.bean.meet;

/**
 * Body of secOfcMeetPhoneInterfaceRestful/findAllMeets: whose meetings to list.
 */
public class MeetList {
    private int userId;
    private String userPhone;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
