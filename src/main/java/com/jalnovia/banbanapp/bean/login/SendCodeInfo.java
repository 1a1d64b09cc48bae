package com.jalnovia.banbanapp.bean.login;

/**
 * Answer of registorlogin/sendCode: its status.
 */
public class SendCodeInfo {
    private String status;

    public String getStatus() {
        return status;
    }
}
