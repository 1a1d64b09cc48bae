package com.dalvevex.login.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.login.bean.AllCountryInfo;

import io.reactivex.Observable;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;
import io.rx_cache2.Reply;

import java.util.concurrent.TimeUnit;

/**
 * 查询国家区号国家缓存
 */
public interface CountryInfoCache {

    /**
     * 缓存国家信息
     */
    @LifeCache(duration = 5, timeUnit = TimeUnit.HOURS)
    @ProviderKey("allCountCode")
    Observable<Reply<BaseData<AllCountryInfo>>> findCountryInfo(Observable<BaseData<AllCountryInfo>> countryInfo, EvictDynamicKey dynamicKey);

}
