package com.jalnovia.banbanapp.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;

/**
 * Helpers of the older screens.
 */
public class AppUtils {

    /**
     * The image file at path, sampled down by powers of two until it is no larger than the
     * screen; null when the file is not an image.
     */
    public static Bitmap getSuitableBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Whether a process of the package runs (the app's own one, when it is asked from it). */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
