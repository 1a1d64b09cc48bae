package com.jalnovia.banbanapp.bean.login;

/**
 * Answer of ofclogin/saveOfcUserInfo: its status and message.
 */
public class SaveOfcUserInfo {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
