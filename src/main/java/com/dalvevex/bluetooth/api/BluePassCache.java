package com.dalvevex.bluetooth.api;

import com.dalvevex.bluetooth.bean.BluePassJson;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;

import java.util.concurrent.TimeUnit;

/**
 *
 * 智能门禁秘钥信息缓存
 *
 */
public interface BluePassCache {

    /**
     * 获取蓝牙秘钥信息
     * @param host  网络蓝牙秘钥信息
     * @param key  缓存的key
     * @param evictProvider 是否刷新
     * @return  智能门禁秘钥信息
     */
    @LifeCache(duration = 3L, timeUnit = TimeUnit.DAYS)
    @ProviderKey("userBluetoothPermission")
    Observable<BluePassJson> findBlueKey(
            Observable<BluePassJson> host,
            DynamicKey key,
            EvictProvider evictProvider);
}
