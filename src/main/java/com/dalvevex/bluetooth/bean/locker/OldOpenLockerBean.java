package com.dalvevex.bluetooth.bean.locker;

/**
 * Data of the cabinetInfo deposit, storage and withdraw calls: the box the server opened.
 */
public class OldOpenLockerBean {

    private String cabinetName;

    private int cabinetDetailNo;

    public String getCabinetName() {
        return cabinetName;
    }

    public int getCabinetDetailNo() {
        return cabinetDetailNo;
    }
}
