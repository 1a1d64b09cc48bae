package com.jalnovia.banbanapp.bean;

/**
 * The app's extras of a push message: info is the notice itself, as JSON (MessageInfoJson).
 */
public class JPusnInfo {
    private String info;

    public String getInfo() {
        return info;
    }
}
