package com.jalnovia.banbanapp.bean;

/**
 * Carries the same userPhone and code as CheckVerification, but without countryNumber.
 */
public class YanZhengMa {
    /** 用户手机
     * userPhone : string
     */

    public String userPhone;
    /** 验证码
     * code : string
     */

    public String code;
}
