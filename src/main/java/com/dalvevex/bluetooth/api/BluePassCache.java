package com.dalvevex.bluetooth.api;

import com.dalvevex.bluetooth.bean.BluePassJson;

import io.reactivex.z;
import io.rx_cache2.d;
import io.rx_cache2.h;
import io.rx_cache2.l;
import io.rx_cache2.p;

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
    @l(ahb = 3L, ahc = TimeUnit.DAYS)
    @p("userBluetoothPermission")
    z<BluePassJson> findBlueKey(
            z<BluePassJson> host,
            d key,
            h evictProvider);
}
