package com.dalvevex.app.common.utils;

import android.content.Context;

/**
 * Converts between pixels and scaled pixels of the screen.
 */
public class DensityUtils {
    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
