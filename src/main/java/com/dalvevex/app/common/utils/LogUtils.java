/*
 * Writes log messages to the Android log under four fixed tags, and each method drops its message
 * unless DebugUtils.isDebug() returns true. The alias methods at the end add no behaviour of their
 * own. Each forwards to one of the tagged methods, so most aliases end up under TAG_ALPHA.
 */
package com.dalvevex.app.common.utils;

import android.util.Log;

/**
 * LOG工具类
 */

public class LogUtils {

    /**
     * The tag strings are passed straight to android.util.Log, so filtering logcat output by one
     * of these exact strings selects that group of messages.
     */
    public static final String TAG_ALPHA            = "alpha--->";

    public static final String TAG_BRAVO            = "bravo--->";

    public static final String TAG_CHARLIE           = "charlie--->";

    /**
     * Unlike the other three tags, this one has no arrow suffix. In the shown code it is used only
     * by logInfoDelta.
     */
    public static final String TAG_DELTA          = "delta";

    /**
     * The debug check runs inside each method, so the caller still builds the message string even
     * when nothing is logged.
     */
    public static void logDebugAlpha(String msg) {
        if (DebugUtils.isDebug()) {
            Log.d(TAG_ALPHA,msg);
        }
    }

    public static void logInfoDelta(String msg) {
        if (DebugUtils.isDebug()) {
            Log.i(TAG_DELTA, msg);
        }
    }

    public static void logErrorAlpha(String msg) {
        if (DebugUtils.isDebug()) {
            Log.e(TAG_ALPHA, msg);
        }
    }

    public static void logWarnAlpha(String msg) {
        if (DebugUtils.isDebug()) {
            Log.w(TAG_ALPHA, msg);
        }
    }

    public static void logInfoBravo(String msg) {
        if (DebugUtils.isDebug()) {
            Log.i(TAG_BRAVO,msg);
        }
    }

    public static void logErrorBravo(String msg) {
        if (DebugUtils.isDebug()) {
            Log.e(TAG_BRAVO,msg);
        }
    }

    public static void logInfoCharlie(String msg){
        if (DebugUtils.isDebug()) {
            Log.i(TAG_CHARLIE,msg);
        }
    }

    public static void logErrorCharlie(String msg){
        if (DebugUtils.isDebug()) {
            Log.e(TAG_CHARLIE,msg);
        }
    }

    // The other names callers use, each forwarded to one of the forms above.
    public static void logDebug(String msg) { logDebugAlpha(msg); }
    public static void logDebugTagged(String msg) { logDebugAlpha(msg); }
    public static void debugLog(String msg) { logDebugAlpha(msg); }
    public static void log(String msg) { logDebugAlpha(msg); }
    public static void debug(String msg) { logDebugAlpha(msg); }
    public static void logMessage(String msg) { logDebugAlpha(msg); }
    public static void logDebugMessage(String msg) { logDebugAlpha(msg); }
    /**
     * This is the only alias that does not go to TAG_ALPHA. It logs at info level under TAG_BRAVO.
     */
    public static void logInfo(String msg) { logInfoBravo(msg); }
    public static void logWarn(String msg) { logWarnAlpha(msg); }
    public static void logWarnDebug(String msg) { logWarnAlpha(msg); }
    public static void logError(String msg) { logErrorAlpha(msg); }
    public static void logErrorTagged(String msg) { logErrorAlpha(msg); }
    public static void logErrorDebug(String msg) { logErrorAlpha(msg); }
    public static void e(String msg) { logErrorAlpha(msg); }

}
