/*
 * Carries a single message id, emsId, for a delete request, both as a public field and through
 * accessors.
 */
package com.dalvevex.entry.bean.msg;

public class MsgDelParams {
    public long emsId;

    public long getEmsId() {
        return emsId;
    }

    public void setEmsId(long emsId) {
        this.emsId = emsId;
    }

    public MsgDelParams() {
    }

    public MsgDelParams(long emsId) {
        this.emsId = emsId;
    }
}
