package com.jalnovia.banbanapp.tools;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of what the app keeps in its cache directories (internal and external), for the
 * settings screen.
 */
public class CacheUtils {

    private CacheUtils() {
    }

    /** The cache size as text, e.g. "0.0B", "12.5KB", "3.2MB". */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return format(size);
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    static String format(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
