package com.dalvevex.bluetooth.constants;

/**
 *
 * 蓝牙错误码
 *
 */
public class BluetoothCodes {

    /** 开门失败**/
    public static final int CODE_OPEN_DOOR = 1001;

    /** 连接蓝牙失败**/
    public static final int CODE_CONNECT_FAIL = 1002;

    /** 扫描门禁设备超时**/
    public static final int CODE_TIMEOUT = 1003;

}
