/*
 * Pairs a message id with an integer isRead flag for a read-state request. Both fields are public,
 * and the constructor stores the flag as given without checking its range.
 */
package com.dalvevex.entry.bean.msg;

public class MsgReadParams {
    public long emsId;
    public int isRead;

    public long getEmsId() {
        return emsId;
    }

    public void setEmsId(long emsId) {
        this.emsId = emsId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public MsgReadParams() {
    }

    public MsgReadParams(long emsId, int isRead) {
        this.emsId = emsId;
        this.isRead = isRead;
    }
}
