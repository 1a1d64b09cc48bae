/*
 * Holds an int emsType and a houseNumber string with getters and setters; emsType reads 0 until
 * set.
 */
package com.jalnovia.banbanapp.bean;

public class NotifyBean {
    private int emsType;
    private String houseNumber;

    public int getEmsType() {
        return this.emsType;
    }

    public void setEmsType(int emsType) {
        this.emsType = emsType;
    }

    public String getHouseNumber() {
        return this.houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }
}
