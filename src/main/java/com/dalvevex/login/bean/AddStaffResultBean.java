package com.dalvevex.login.bean;

/**
 * Reply of batchSaveUserByAdmin; result is the server's summary shown to the user.
 */
public class AddStaffResultBean {
    private String result;

    public String getResult() {
        return result;
    }
}
