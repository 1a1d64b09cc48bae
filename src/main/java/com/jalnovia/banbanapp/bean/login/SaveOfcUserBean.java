package com.jalnovia.banbanapp.bean.login;

/**
 * Parameter of ofclogin/saveOfcUserInfo: registering with the SMS code, name, phone and password.
 */
public class SaveOfcUserBean {
    private String code;
    private String userName;
    private String userPhone;
    private String userPw;

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPw(String userPw) {
        this.userPw = userPw;
    }
}
