package com.dalvevex.login.bean;

/**
 * Envelope of the app's own QR codes (base64 JSON): type says what the code is for, e.g. 101 to
 * join a company, and params carries its data.
 */
public class BaseQREntity<T> {
    private int type;
    private T params;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
