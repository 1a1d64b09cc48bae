/*
 * Exposes a house number and a boxed user id as public fields with no accessors, so userId may be
 * null.
 */
package com.jalnovia.banbanapp.bean;

public class CheckNnBean {
    public String houseNumber;
    public Long userId;
}
