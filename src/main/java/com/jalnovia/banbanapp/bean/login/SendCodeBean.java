package com.jalnovia.banbanapp.bean.login;

/**
 * Parameter of registorlogin/sendCode: the phone the code goes to.
 */
public class SendCodeBean {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
