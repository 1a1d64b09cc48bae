package com.aldenex.meetrecord.bean;

/**
 * A recording of a meeting (gra/gpmeeting/getVideoUrl/{id}). playURL stays empty until the
 * recording can be played.
 */
public class VideoUrlBean {

    private String playURL;

    public String getPlayURL() {
        return playURL;
    }
}
