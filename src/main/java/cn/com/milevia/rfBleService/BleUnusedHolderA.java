/*
 * Empty final class with no fields, methods or constructors declared.
 */
package cn.com.milevia.rfBleService;

public final class BleUnusedHolderA {   }
