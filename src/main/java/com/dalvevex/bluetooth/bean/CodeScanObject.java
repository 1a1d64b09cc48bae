package com.dalvevex.bluetooth.bean;

/**
 * Body of the cabinetInfo deposit, storage and withdraw calls. No built caller sets its fields.
 */
public class CodeScanObject {
}
