/*
 * Public-field holder pairing a phone string with a code string.
 */
package com.jalnovia.banbanapp.bean;

public class ReviseCodeIsOk {

    public String userPhone;
    public String code;
}
