package com.jalnovia.banbanapp.bean;

/** The video room the caller leaves (SecVideoMeet/quitVMRNo) or joins, by its house number. */
public class Quit {
    private String houseNumber;

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }
}
