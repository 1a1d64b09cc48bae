package com.jalnovia.banbanapp.bean;

import com.jalnovia.banbanapp.bean.kaoqin.KaoqinCalenderJson;

/**
 * Answer of secSignRecord/listSignRecordStatusInMonth: its status and message, and the month's
 * day states in data.
 */
public class ResoposnBean {
    private String status;
    private String message;
    private KaoqinCalenderJson data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public KaoqinCalenderJson getData() {
        return data;
    }
}
