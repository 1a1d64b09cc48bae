/*
 * RxCache provider that stores the home-info ActivityListBean under the key EntryHomeApi for one
 * day; the EvictDynamicKey argument can force a fresh fetch.
 */
package com.dalvevex.entry.api;

import com.dalvevex.entry.bean.ActivityListBean;

import io.reactivex.Observable;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;
import io.rx_cache2.EvictDynamicKey;

import java.util.concurrent.TimeUnit;

public interface EntryCacheApi {

    @LifeCache(duration = 1, timeUnit = TimeUnit.DAYS)
    @ProviderKey("EntryHomeApi")
    Observable<ActivityListBean> getActivitys(Observable<ActivityListBean> bean,
                                     EvictDynamicKey cacheOption);
}
