package com.dalvevex.bluetooth.bean;

/**
 * Body of doorInfo/batchInsertDoorInfo (BluetoothApi.batchInsertDoorInfo). No built caller sets its fields.
 */
public class OpenDoorInfo {
}
