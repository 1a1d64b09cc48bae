/*
 * Theme identifier strings: a night theme and one named by the value cdl.
 */
package com.dalvevex.app.common.constant;

public final class ThemeConstants {
    private ThemeConstants() {
    }

    public static final String NIGHT_THEME = "night";

    public static final String THEME_CDL = "cdl";
}
