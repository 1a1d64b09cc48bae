package com.jalnovia.banbanapp.bean;

/**
 * Answer of ofclogin/login and ofclogin/changeCompany: its status and message, and the token with
 * the user's and the company's data (the data the entry module's LoginBean holds).
 */
public class LoginBean {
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

    public static class DataBean extends com.dalvevex.entry.bean.LoginBean {
    }
}
