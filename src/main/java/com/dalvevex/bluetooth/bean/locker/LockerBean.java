package com.dalvevex.bluetooth.bean.locker;

/**
 * The temporary locker given by cabinetInfo/applyForCabinetTemp.
 */
public class LockerBean {

    /**
     * Number of the box in its cabinet, sent back as cabinetDetailNo.
     */
    private int lockerId;

    private String name;

    /**
     * 1 usable, any other value expired.
     */
    private int status;

    /**
     * 1 when the locker was given just now.
     */
    private int type;

    private String expiryDate;

    /**
     * Key the cabinet's Bluetooth lock checks.
     */
    private String appKey;

    public int getLockerId() {
        return lockerId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getAppKey() {
        return appKey;
    }
}
