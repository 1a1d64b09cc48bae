package com.jalnovia.banbanapp.bean.office;

/** Which meeting's details to fetch (ofcmeet/searchMeetMetails): by id, or by house number when the id is null, for a user. */
public class OfficeDetail {
    private Integer meetId;
    private String houseNumber;
    private int userId;

    public void setMeetId(Integer meetId) {
        this.meetId = meetId;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
