package com.dalvevex.bluetooth.bean;

/**
 * Body of the cabinetInfo deposit, storage and withdraw calls.
 */
public class CodeScanObject {

    /**
     * The scanned QR text of an old locker cabinet.
     */
    public String code;
}
