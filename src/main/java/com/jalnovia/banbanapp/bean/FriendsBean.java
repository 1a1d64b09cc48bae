package com.jalnovia.banbanapp.bean;

import com.jalnovia.banbanapp.bean.org.UserDetailBean;

/** The answer of secPersonalUserInfo/getPersonalUserInfo: its status and the user's card. */
public class FriendsBean {
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends UserDetailBean {
    }
}
