package com.jalnovia.banbanapp.bean.qr;

/**
 * Params of a type-1003 QR code (cloud front desk of a project).
 */
public class FrontdeskEntity {
    private long projectId;

    public long getProjectId() {
        return projectId;
    }
}
