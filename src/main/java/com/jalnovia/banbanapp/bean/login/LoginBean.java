/*
 * Fills the login parameter through setters only, so once set the values cannot be read back
 * through this class.
 */
package com.jalnovia.banbanapp.bean.login;

/**
 * Parameter of ofclogin/login: the phone and password (code), state 1, and the push channel.
 */
public class LoginBean {
    private String phone;
    private String code;
    /**
     * A String, so the state 1 is set as text, not as a number.
     */
    private String state;
    private String channelId;
    private String channelType;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
