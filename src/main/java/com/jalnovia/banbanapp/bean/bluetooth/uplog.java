/*
 * Holds one Bluetooth door-opening record. It has setters and no getters, and each field keeps its
 * default (null or 0) until its setter is called.
 */
package com.jalnovia.banbanapp.bean.bluetooth;

/**
 * Request object of doorInfo/openDoorRecordByBlue: one door opened with the Bluetooth key.
 */
public class uplog {
    private String blueToothCode;
    private String companyId;
    private int doorId;
    private int userId;
    /**
     * time is kept as text, and nothing here checks or formats it.
     */
    private String time;

    public void setBlueToothCode(String blueToothCode) {
        this.blueToothCode = blueToothCode;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDoorId(int doorId) {
        this.doorId = doorId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
