/*
 * Pairs a house number string with a meeting id through public fields that also have getters and
 * setters.
 */
package com.jalnovia.banbanapp.bean.office;

/**
 * 会议成员
 */
public class OfficeMeber {
    public String houseNumber;
    /**
     * Boxed Integer, so it stays null until set.
     */
    public Integer meetId;

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public Integer getMeetId() {
        return meetId;
    }

    public void setMeetId(Integer meetId) {
        this.meetId = meetId;
    }
}
