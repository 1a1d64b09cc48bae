/*
 * Mutable event carrier whose code is set at construction and whose other fields are set through
 * setters, so any field left unset reads as false, 0 or null.
 */
package com.dalvevex.app.common.bean;

/**
 * EventBus message: a code saying what happened, with an optional text and number.
 */
public class MessageEvent {
    private boolean show;
    private int code;
    private String message;
    private int type;
    /**
     * No unit is fixed here, so sender and receiver must agree on it.
     */
    private long time;

    /**
     * Leaves type at 0 and message at null; use the two-argument form to set type at once.
     */
    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, int type) {
        this.code = code;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
