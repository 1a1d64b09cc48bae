/*
 * Starts and cancels vibration through a static Vibrator. Each start call refreshes it from the
 * given activity, so cancelVibration stops the most recent one.
 */
package com.jalnovia.banbanapp.tools;

import android.app.Activity;
import android.os.Vibrator;

public class VibratorHelper {
    private static Vibrator vibrator;

    public static void vibrate(final Activity activity, long milliseconds) {
        vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public static void vibratePattern(final Activity activity, long[] pattern,boolean isRepeat) {
        vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        // Repeat index 1 loops the pattern from its second element after the first pass. -1 plays
        // it once.
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }

    public static void cancelVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
