/*
 * Checks by class name whether a service is among those the activity manager reports as running.
 */
package com.dalvevex.app.common.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 运行中的服务
 */
public class RunningAppUtils {

    /**
     * Whether a service of this class name is running in the app.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // MAX_VALUE asks for every running service, so none is cut off before the comparison; the
        // name must match exactly, package included.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
