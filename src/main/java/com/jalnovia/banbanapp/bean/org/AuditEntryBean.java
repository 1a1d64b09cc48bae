package com.jalnovia.banbanapp.bean.org;

/**
 * Answer of audit/findAuditWait as the join-request review screen reads it: its status and message.
 */
public class AuditEntryBean {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
