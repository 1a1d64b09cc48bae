package com.dalvevex.bluetooth.bean;

/**
 * Reply of secDoor/getDoorQRByXinLou (BluetoothApi.fetchDoorQrCode). No built caller reads its fields.
 */
public class BlueOpenQRJson {
}
