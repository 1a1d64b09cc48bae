package com.dalvevex.bluetooth.bean.locker;

/**
 * Data of cabinetInfo/findMyCabinetPersonal (BluetoothApi.findMyPersonalCabinets). No built caller reads its fields.
 */
public class LockerListBean {
}
