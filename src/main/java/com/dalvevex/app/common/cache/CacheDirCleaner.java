package com.dalvevex.app.common.cache;

import android.content.Context;

import java.io.File;

/**
 * Deletes one named folder of the app's cache directory with all it holds.
 */
public class CacheDirCleaner {

    private CacheDirCleaner() {
    }

    public static void clear(Context context, String dirName) {
        delete(new File(context.getCacheDir(), dirName));
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
