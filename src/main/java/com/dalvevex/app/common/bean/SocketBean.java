package com.dalvevex.app.common.bean;

import com.google.gson.Gson;

/**
 * One command sent on the meeting-record voice socket: its type and two values, sent as JSON.
 */
public class SocketBean {

    private String type;
    private String param;
    private String value;

    public SocketBean(String type, String param, String value) {
        this.type = type;
        this.param = param;
        this.value = value;
    }

    public String toJsonString(SocketBean bean) {
        return new Gson().toJson(bean);
    }
}
