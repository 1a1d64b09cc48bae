package com.jalnovia.banbanapp.bean;

/**
 * countryNumber is text so that 0086 keeps its leading zeros.
 */
public class ReviseCode {

    /** 手机号
     * phone : string
     */

    public String phone;
    /**
     * countryNumber : 0086
     */

    public String countryNumber;

}
