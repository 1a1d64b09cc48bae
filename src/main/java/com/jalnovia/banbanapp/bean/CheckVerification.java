package com.jalnovia.banbanapp.bean;

/**
 * countryNumber is a String so that a value like 0086 keeps its leading zeros.
 */
public class CheckVerification {


    /** 手机号
     * userPhone : string
     */

    public String userPhone;
    /** 验证码
     * code : string
     */

    public String code;
    /**
     * countryNumber : 0086
     */

    public String countryNumber;
}
