package com.dalvevex.app.common.utils;

import android.graphics.Color;

import java.util.Random;

/**
 * 颜色
 */
public class ColorUtils {

    private static final int[] PALETTE = {
            Color.parseColor("#5B8FF9"), Color.parseColor("#5AD8A6"), Color.parseColor("#F6BD16"),
            Color.parseColor("#E8684A"), Color.parseColor("#6DC8EC"), Color.parseColor("#9270CA"),
            Color.parseColor("#FF9D4D"), Color.parseColor("#269A99")
    };

    private static final Random RANDOM = new Random();

    /**
     * One of a few mid-tone colours on which white text stays readable.
     */
    public static int randomColorFromPalette() {
        return PALETTE[RANDOM.nextInt(PALETTE.length)];
    }
}
