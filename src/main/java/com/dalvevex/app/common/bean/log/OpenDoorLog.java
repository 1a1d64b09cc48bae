/*
 * Plain record of one door opening, tying a pass code and door id to the time it happened.
 */
package com.dalvevex.app.common.bean.log;

/**
 * One door opening kept in table OPEN_DOOR_LOG (see OpenDoorLogDao).
 */
public class OpenDoorLog {

    private Long id;
    private String bluetoothCode;
    private int doorId;
    /**
     * Stored as a string exactly as given; its format is left to the caller.
     */
    private String openTime;

    /**
     * id is boxed and may be null; the empty constructor leaves doorId at 0 and the strings at
     * null.
     */
    public OpenDoorLog(Long id, String bluetoothCode, int doorId, String openTime) {
        this.id = id;
        this.bluetoothCode = bluetoothCode;
        this.doorId = doorId;
        this.openTime = openTime;
    }

    public OpenDoorLog() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBluetoothCode() {
        return bluetoothCode;
    }

    public void setBluetoothCode(String bluetoothCode) {
        this.bluetoothCode = bluetoothCode;
    }

    public int getDoorId() {
        return doorId;
    }

    public void setDoorId(int doorId) {
        this.doorId = doorId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
