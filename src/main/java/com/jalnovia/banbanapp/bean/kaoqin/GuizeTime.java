package com.jalnovia.banbanapp.bean.kaoqin;

import java.io.Serializable;

/**
 * A custom date range of a rule being edited. The value 0 stands for a date not yet chosen.
 */
public class GuizeTime implements Serializable {
    private int type;
    private String startTime;
    private String endTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
