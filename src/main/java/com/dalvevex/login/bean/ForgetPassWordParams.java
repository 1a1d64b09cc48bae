/*
 * Bundles a password, phone number and country code set together in the constructor; the fields
 * stay public and can be reassigned.
 */
package com.dalvevex.login.bean;

public class ForgetPassWordParams {
    public String passwd;
    public String phone;
    public String countryCode;

    public ForgetPassWordParams(String passwd, String phone, String countryCode) {
        this.passwd = passwd;
        this.phone = phone;
        this.countryCode = countryCode;
    }
}
