/*
 * Public-field bundle of phone, code, country and channel strings plus int num and type values.
 */
package com.dalvevex.login.bean;

public class UserLoginParams {
    public String phone;
    public String code;
    public String countryNumber;
    public String channelType;
    public String channelId;
    public int num;
    public String state;
    public int type;
}
