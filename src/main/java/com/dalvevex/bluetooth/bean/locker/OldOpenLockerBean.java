package com.dalvevex.bluetooth.bean.locker;

/**
 * Data of the cabinetInfo deposit, storage and withdraw calls. No built caller reads its fields.
 */
public class OldOpenLockerBean {
}
