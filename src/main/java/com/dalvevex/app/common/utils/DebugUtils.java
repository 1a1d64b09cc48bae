/*
 * Caches whether the app is debuggable: isAppDebuggable reads the FLAG_DEBUGGABLE bit once and
 * stores it. isDebug reads that cache and returns false until isAppDebuggable has run.
 */
package com.dalvevex.app.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Class containing some static utility methods.
 */
public final class DebugUtils {
    private DebugUtils() {}

    private static Boolean debuggable;

    public static boolean isAppDebuggable(Context context) {
    	if(debuggable == null){
    		debuggable = context.getApplicationInfo() != null && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    	}
        return debuggable;
    }

    public static boolean isDebug(){
    	return debuggable == null ? false : debuggable;
    }

}
