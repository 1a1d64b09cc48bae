package com.jalnovia.banbanapp.bean.vip;

/**
 * The whole answer of secProject/saveOfcResDetail, read as it comes: status "0000" when the hot
 * desk is booked, else message says why not.
 */
public class YuYueOkJson {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
