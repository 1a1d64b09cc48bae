package com.jalnovia.banbanapp.bean.login;

/**
 * Answer of secOrg/deleteOrg: its status and message.
 */
public class DeleteOrg {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
