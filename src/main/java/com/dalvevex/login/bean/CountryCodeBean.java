/*
 * Mutable holder pairing a header string with an int position; the getters and setters store
 * whatever they are given without checks.
 */
package com.dalvevex.login.bean;

public class CountryCodeBean {
    private String headerStr;
    private int position;

    public String getHeaderStr() {
        return headerStr;
    }

    public void setHeaderStr(String headerStr) {
        this.headerStr = headerStr;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
