/*
 * Final class holding one private static int counter, which starts at zero.
 */
package cn.com.milevia.rfBleService;

public final class BleCounterHolderC {
    private static int counter;	
}
