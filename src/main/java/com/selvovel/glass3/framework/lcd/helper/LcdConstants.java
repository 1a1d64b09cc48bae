/*
 * Shared log tag, debug switch and fixed virtual display geometry.
 */
package com.selvovel.glass3.framework.lcd.helper;

public interface LcdConstants {
    boolean DEBUG = true;
    String TAG = "---tag---";
    int WIDTH = 640;
    int HEIGHT = 400;
    int DENSITY = 1;
}
