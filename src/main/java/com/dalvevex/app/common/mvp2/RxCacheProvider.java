package com.dalvevex.app.common.mvp2;

import java.io.File;

import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

/**
 * Holds the RxCache that backs ServiceLocator.getService. init runs once at start with the cache
 * directory.
 */
public class RxCacheProvider {

    private static RxCache rxCache;

    public static void init(String cacheDir) {
        File dir = new File(cacheDir, "rxcache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        rxCache = new RxCache.Builder().persistence(dir, new GsonSpeaker());
    }

    public static RxCache getRxCache() {
        return rxCache;
    }
}
