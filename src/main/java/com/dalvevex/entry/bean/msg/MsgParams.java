/*
 * Holds the filter fields of a message query: emsType, sendType, condition and lastEmsId. The
 * two-argument constructor sets only the two types, so condition and lastEmsId stay 0 until their
 * setters are called.
 */
package com.dalvevex.entry.bean.msg;

public class MsgParams {
    private int emsType;
    private int sendType;
    private int condition;
    private long lastEmsId;

    public MsgParams() {
    }

    public MsgParams(int emsType, int sendType) {
        this.emsType = emsType;
        this.sendType = sendType;
    }

    public int getEmsType() {
        return emsType;
    }

    public void setEmsType(int emsType) {
        this.emsType = emsType;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public long getLastEmsId() {
        return lastEmsId;
    }

    public void setLastEmsId(long lastEmsId) {
        this.lastEmsId = lastEmsId;
    }
}
