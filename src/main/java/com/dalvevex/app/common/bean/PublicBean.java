package com.dalvevex.app.common.bean;

/**
 * A response read only for its status ("0000" on success) and message.
 */
public class PublicBean {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
