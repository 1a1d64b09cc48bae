/*
 * Thin wrappers over android.util.Log under two fixed tags; String.valueOf makes a null message
 * log as the text "null".
 */
package com.jalnovia.banbanapp.tools;

import android.util.Log;

/**
 * Debug log of the older screens, one method per tag.
 */
public class LogUtil {
    private static final String TAG_YU = "yu";
    private static final String TAG_ZTY = "zty";

    public static void yu(String msg) {
        Log.d(TAG_YU, String.valueOf(msg));
    }

    public static void yuE(String msg) {
        Log.e(TAG_YU, String.valueOf(msg));
    }

    public static void yuW(String msg) {
        Log.w(TAG_YU, String.valueOf(msg));
    }

    public static void zty(String msg) {
        Log.d(TAG_ZTY, String.valueOf(msg));
    }

    /**
     * Logs at info level under the "yu" tag.
     */
    public static void show(String msg) {
        Log.i(TAG_YU, String.valueOf(msg));
    }
}
