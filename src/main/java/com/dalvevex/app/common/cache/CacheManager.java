/*
 * Two-level cache of Serializable values keyed by string: every put writes to an in-memory
 * LruCache and, except saveDiskObject variants, to a DiskLruCache. getObject checks memory first,
 * then disk, and copies a disk hit back into memory. One lazily created instance owns both stores.
 * Disk lifetimes are in seconds, while memory entries stay until evicted or cleared.
 */
package com.dalvevex.app.common.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.LruCache;

import com.dalvevex.app.common.base.delegate.AppUrls;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 缓存管理器
 */
public class CacheManager {

    private static CacheManager instance;

    /**
     * 内存缓存大小基数
     */
    private static int MAX_MEMORY_SIZE = 1024 * 1024;

    /**
     * 基于 LruCache 实现内存缓存
     */
    LruCache<String, Object> memoryCache;

    /**
     * 基于DiskLruCache实现磁盘缓存
     */
    DiskLruCache diskCache;

    /**
     * Uses the application context because the instance lives for the whole process. The disk
     * store sits in the cache subdirectory picked by StoragePaths.getBestCacheSubDir.
     */
    private CacheManager(Context mContext) {
        Context context = mContext.getApplicationContext();
        String dir = StoragePaths.getBestCacheSubDir(context, "cyrinex-data");
        diskCache = DiskLruCache.open(new File(dir));
        memoryCache = new LruCache<>(MAX_MEMORY_SIZE * 5);
    }

    public static CacheManager getInstance() {
        if (null == instance) {
            synchronized (CacheManager.class) {
                instance = new CacheManager(AppUrls.getContext());
            }
        }
        return instance;
    }

    /**
     * 缓存列表到内存和磁盘中，保存一周
     *
     * @param key  参数
     * @param list 列表
     */
    public <T extends Serializable> void putList(String key, List<T> list) {
        // The list must be an ArrayList at runtime because it is cast for the disk write. Memory
        // keeps the caller's own list object, so later changes to it show in memory reads.
        // 7*24*60*60 is 604,800 seconds.
        if (diskCache != null && memoryCache != null) {
            ArrayList<T> ts = (ArrayList<T>) list;
            memoryCache.put(key, list);
            diskCache.put(key, ts, 7 * 24 * 60 * 60);
        }
    }

    /**
     * 缓存列表到内存和磁盘中（指定保存时间）
     */
    public <T extends Serializable> void putListWithExpiry(String key, List<T> list, int i) {
        if (diskCache != null && memoryCache != null) {
            ArrayList<T> ts = (ArrayList<T>) list;
            memoryCache.put(key, list);
            // i goes straight to the disk store as seconds; the memory copy has no expiry.
            diskCache.put(key, ts, i);
        }
    }

    /**
     * 缓存单个对象到内存和磁盘中，保存一周
     */
    public <T extends Serializable> void putObject(@NonNull String key, @NonNull T serializable) {
        if (diskCache != null && memoryCache != null) {
            memoryCache.put(key, serializable);
            diskCache.put(key, serializable, 7 * 24 * 60 * 60);
        }
    }

    /**
     * 缓存单个对象到磁盘中，保存一周
     */
    public <T extends Serializable> void saveDiskObject(@NonNull String key, @NonNull T serializable) {
        if (diskCache != null) {
            diskCache.put(key, serializable, 7 * 24 * 60 * 60);
        }
    }

    /**
     * 缓存单个对象到磁盘中（指定保存时间）
     */
    public <T extends Serializable> void saveDiskObjectWithExpiry(@NonNull String key, @NonNull T serializable, int time) {
        if (diskCache != null) {
            diskCache.put(key, serializable, time);
        }
    }

    /**
     * 缓存单个对象到内存和磁盘中（指定保存时间）
     */
    public <T extends Serializable> void putObjectWithExpiry(@NonNull String key, @NonNull T serializable, int time) {
        if (diskCache != null && memoryCache != null) {
            memoryCache.put(key, serializable);
            diskCache.put(key, serializable, time);
        }
    }

    /**
     * 从缓存中获取单个对象，内存中没有时从磁盘读取并放入内存
     */
    public <T extends Serializable> T getObject(@NonNull String key) {
        if (null == memoryCache || null == diskCache) getInstance();

        // A memory hit returns at once. A miss reads disk and caches any result in memory, so the
        // next read skips disk. An absent key gives null, and the unchecked cast means a type
        // mismatch only fails where the caller assigns the result.
        Serializable obj = (Serializable) memoryCache.get(key);
        if (null == obj) {
            obj = (Serializable) diskCache.getAsObject(key);
            if (null != obj) {
                memoryCache.put(key, obj);
            }
        }
        return (T) obj;
    }

    /**
     * 删除磁盘缓存
     */
    public void removeObject(String key) {
        // Only the disk entry goes; a memory copy under the same key is still returned by
        // getObject until evicted or cleared.
        if (diskCache != null)
            diskCache.remove(key);
    }

    //清空内存
    public void clearMemory() {
        // Disk entries remain, so each key is reloaded into memory on its next getObject.
        if (memoryCache != null)
            memoryCache.evictAll();
    }
}
