/*
 * A process-wide singleton holds at most one partial wake lock. The first acquireWakeLock creates
 * and acquires it, and releaseWakeLock drops it. Acquire calls while it is held do nothing, so
 * acquires are not counted.
 */
package com.selvovel.glass3.framework.lcd.helper;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {
    private final static WakeLockManager INSTANCE = new WakeLockManager();
    private PowerManager.WakeLock wakeLock;

    private WakeLockManager() {
    }

    public static WakeLockManager getInstance() {
        return INSTANCE;
    }

    public void acquireWakeLock(Context ctx) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) ctx.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Releases and clears the lock so the next acquire creates a fresh one; with no held lock it
     * does nothing.
     */
    public void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
