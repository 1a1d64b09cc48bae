/*
 * Final class holding one private static int pendingCount, which starts at zero.
 */
package cn.com.milevia.rfBleService;

public final class BlePendingHolderD {
    private static int pendingCount;	
}
