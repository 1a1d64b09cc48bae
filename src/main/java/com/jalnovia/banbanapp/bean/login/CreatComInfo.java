package com.jalnovia.banbanapp.bean.login;

/**
 * Answer of ofclogin/saveOfcCompanyInfo: its status and message.
 */
public class CreatComInfo {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
