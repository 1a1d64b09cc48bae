package com.jalnovia.banbanapp.bean.qr;

/**
 * Data of scanning/addCourier: who registered the parcel, when, and their phone.
 */
public class QrExpressBean {
    private String userName;
    private String time;
    private String phone;

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getPhone() {
        return phone;
    }
}
