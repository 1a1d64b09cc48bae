/*
 * Public-field bundle of user name, phone, country number, password, code and two int values.
 */
package com.dalvevex.login.bean;

public class SaveUserInfoParams {
    public String userName;
    public String countryNumber;
    public String userPhone;
    public String userPw;
    public String code;
    public int type;
    public int num;
    public String companyCode;
}
