/*
 * Carries three values about a revoked briefing: a read flag as an int, the revocation time as an
 * unparsed string, and the briefing id as a long. It has plain getters and setters only.
 */
package com.dalvevex.briefing.bean;

public class CancelSendBean {

    private int isRead;
    private String revocationTime;
    private long briefId;

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getRevocationTime() {
        return revocationTime;
    }

    public void setRevocationTime(String revocationTime) {
        this.revocationTime = revocationTime;
    }

    public long getBriefId() {
        return briefId;
    }

    public void setBriefId(long briefId) {
        this.briefId = briefId;
    }
}
