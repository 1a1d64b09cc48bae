/*
 * Request payload for uploading a Bluetooth door-opening record. It carries a door, a user, a
 * company, a device code and a time string, exposed both as public fields and through getters and
 * setters.
 */
package com.dalvevex.bluetooth.bean;

/**
 *
 * 上传开门记录
 *
 */
public class BlueUpLog {

    public String blueToothCode;

    public String companyId;

    public int doorId;

    public int userId;

    /**
     * time is kept as free text; no format is parsed or checked here.
     */
    public String time;

    public String getBlueToothCode() {
        return blueToothCode;
    }

    public void setBlueToothCode(String blueToothCode) {
        this.blueToothCode = blueToothCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getDoorId() {
        return doorId;
    }

    public void setDoorId(int doorId) {
        this.doorId = doorId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
