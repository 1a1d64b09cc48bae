package com.jalnovia.banbanapp.bean;

/** The video room the caller leaves (SecVideoMeet/quitVMRNo) or joins, by its house number. */
public class VmrBean {
    private String houseNumber;

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }
}
