/*
 * Holds a country number and a phone, both given to the constructor.
 */
package com.dalvevex.login.bean;

public class SmsCodeParams {
    public String countryNumber;
    public String phone;
    public SmsCodeParams(String countryNumber, String phone){
        this.countryNumber = countryNumber;
        this.phone = phone;
    }
}
