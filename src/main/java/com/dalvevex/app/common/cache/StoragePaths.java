/*
 * Builds string paths for the app's files, cache, external and download directories. Helpers that
 * take subDir join a base directory with a normalized name and call ensureDirExists before
 * returning. getBestCacheSubDir picks external or internal cache by storage state, and
 * CacheManager uses it for its disk store.
 */
package com.dalvevex.app.common.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件相关路径
 */
public class StoragePaths {

    public static final String ROOT_DIR_NAME = "dalvevex";

    private StoragePaths() {}

    /**
     * 获取应用根目录
     */
    public static String getAppRootDir(Context context) {
        String rootDir;
        // When external storage is mounted the root is <external storage>/dalvevex. Otherwise it
        // is the private files directory with no dalvevex subfolder. Neither branch creates the
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // File.separator == /
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + ROOT_DIR_NAME;
        } else {
            // 私有路径  /data/data/packname
            rootDir = context.getFilesDir().getAbsolutePath();
        }
        return rootDir;
    }

    /**
     * 应用私有的文件存储区 getFilesDir  File.separator == /
     * /data/data/packageName
     */
    public static String getFilesDirPath(Context context) {
        return String.valueOf(context.getFilesDir());
    }

    /**
     * 应用私有的文件存储区 getFilesDir  File.separator == /
     * /data/data/packageName
     * @param subDir 子目录
     */
    public static String getFilesSubDir(Context context, String subDir) {
        // Example: files dir /data/data/pkg/files and subDir "logs/" give
        // /data/data/pkg/files/logs, created if absent.
        String path = context.getFilesDir() + normalizePath(subDir);
        ensureDirExists(path);
        return path;
    }

    /**
     * 应用私有的文件存储区 getCacheDir  File.separator == /
     * /data/data/packageName/cache/
     */
    public static String getCacheDirPath(Context context) {
        return String.valueOf(context.getCacheDir());
    }

    /**
     * 应用私有的文件存储区 getCacheDir  File.separator == /
     * /data/data/packageName/cache/
     * @param subDir 子目录
     */
    public static String getCacheSubDir(Context context, String subDir) {
        String path = context.getCacheDir() + normalizePath(subDir);
        ensureDirExists(path);
        return path;
    }

    /**
     * 应用私有的文件存储区  getExternalFilesDir("") 存储自动回收  File.separator == /
     * /mnt/sdcard/Android/data/packageName/files
     */
    public static String getExternalFilesDirPath(Context context) {
        // getExternalFilesDir can return null when storage is unavailable, and String.valueOf then
        // gives the text "null".
        return String.valueOf(context.getExternalFilesDir(""));
    }

    /**
     * 应用私有的文件存储区 子目录 getExternalFilesDir("") 存储自动回收 File.separator == /
     * /mnt/sdcard/Anroid/data/packageName/files/subDir
     * @param subDir 子目录
     */
    public static String getExternalFilesSubDir(Context context, String subDir) {
        String path = context.getExternalFilesDir("") + normalizePath(subDir);
        ensureDirExists(path);
        return path;
    }

    /**
     * Android/data/packagename/cache/
     */
    public static String getExternalCacheDirPath(Context context) {
        return String.valueOf(context.getExternalCacheDir());
    }

    /**
     * 优先有sd卡的位置
     * 文件缓存路径 sd卡/data/packageName
     * 手机存储的位置
     */

    public static String getBestCacheSubDir(Context context, String subDir) {
        String cacheDir;
        // External cache is used when storage is mounted or built in, otherwise internal cache.
        // Example: "cyrinex-data" gives <cache dir>/cyrinex-data.
        if(isExternalStorageAvailable()) {
            cacheDir = context.getExternalCacheDir() + normalizePath(subDir);
        } else {
            cacheDir = context.getCacheDir() + normalizePath(subDir);
        }

        ensureDirExists(cacheDir);
        return cacheDir;
    }

    /**
     *  开放的下载存储区 Environment.DIRECTORY_DOWNLOADS
     */
    public static String getDownloadDirPath() {
        // Only returns the public downloads path; nothing is created.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /** 确保文件夹创建无误
     * @param path 目录路径
     */
    public static void ensureDirExists(String path) {
        File f = new File(path);
        // Creates the directory and any missing parents; an existing directory is left alone.
        if(!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
    }

    // 保证以 "/" 开头，并去掉末尾所有的 "/"
    private static String normalizePath(String path) {
        String normalized = path;
        // Example: "a/b//" becomes "/a/b//", then trailing slashes are dropped to give "/a/b". A
        // lone "/" ends up empty, so joining it adds nothing. A null path throws.
        if(!normalized.startsWith("/")) {
            normalized = "/" + normalized;
        }

        while(normalized.endsWith("/")) {
            normalized = new String(normalized.toCharArray(), 0, normalized.length() -1);
        }
        return normalized;
    }

    /**查询是否支持 存储器操作
     * 不可移除 或者 已装载
     */
    public static boolean isExternalStorageAvailable() {
        // True when external storage is mounted, or when it is built in (not removable) even if it
        // is not mounted right now.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
    }
}
