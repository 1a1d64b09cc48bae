/*
 * Deletes what lies under the internal and external cache directories, depth-first, keeping both
 * directories.
 */
package com.jalnovia.banbanapp.tools;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache directories (internal and external), which CacheUtils measures.
 */
public class AppCacheCleaner {

    private AppCacheCleaner() {
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * A directory is emptied before it is deleted, since File.delete fails on a non-empty
     * directory. A null directory or a failed listing is skipped, and failed deletes are ignored.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }
}
