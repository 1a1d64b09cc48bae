package com.dalvevex.bluetooth.bean.locker;

/**
 * The temporary locker given by cabinetInfo/applyForCabinetTemp. No built caller reads its fields.
 */
public class LockerBean {
}
