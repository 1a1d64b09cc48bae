/*
 * Copies the width, height and density from the display metrics into static fields when init is
 * called; later changes, such as a rotation, are not picked up.
 */
package com.dalvevex.app.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size and density, read once at start.
 */
public class ScreenUtils {

    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
