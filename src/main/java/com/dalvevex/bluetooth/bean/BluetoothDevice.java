/*
 * Describes a scanned Bluetooth door device with its door id, key, lock type and QR relation id.
 * Devices are ordered by signal strength, so an ascending sort puts the strongest first.
 */
package com.dalvevex.bluetooth.bean;

import android.support.annotation.NonNull;

/**
 *
 * 蓝牙设备类 以及sdk需要的一些参数
 *
 */
public class BluetoothDevice implements Comparable<BluetoothDevice> {
    public int doorId;              //门禁的id
    public String key;              //秘钥
    public String name;             //蓝牙设备名称
    public String address;          //蓝牙设备地址
    public int doorLockType;               //开锁类型
    public String qrDoorRelationId;             //门禁二维码关联id
    public int rssi = 0;                                        // 蓝牙连接强度/信号

    public BluetoothDevice(String address, int rssi) {
        this.address = address;
        this.rssi = rssi;
    }

    /*
	 * 比较两个蓝牙设备之间的信号(RSSI)强度
	 */
    @Override
    public int compareTo(@NonNull BluetoothDevice another) {
        // Compares magnitudes because RSSI values are negative dBm: with this device at -40 and
        // the other at -80, the difference is 40, giving -1, so the -40 device sorts first.
        int rssi = Math.abs(another.rssi) - Math.abs(this.rssi);
        if (rssi > 0)
            return -1;
        else if (rssi < 0)
            return 1;
        else
            return 0;
    }

    @Override
    public String toString() {
        return "BluetoothDevice{" +
                "doorId=" + doorId +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", doorLockType='" + doorLockType + '\'' +
                ", qrDoorRelationId='" + qrDoorRelationId + '\'' +
                ", rssi=" + rssi +
                '}';
    }
}
