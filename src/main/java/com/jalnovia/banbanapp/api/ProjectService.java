package com.jalnovia.banbanapp.api;

import com.dalvevex.app.common.bean.BaseData;
import com.jalnovia.banbanapp.bean.vip.SubscribeJson;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;

/**
 * RxCache provider of the hot-desk projects (ServiceLocator.getService): each page is kept under
 * its own key, and evict fetches it again.
 */
public interface ProjectService {

    Observable<BaseData<SubscribeJson>> findAllProjectRel(Observable<BaseData<SubscribeJson>> projects,
                                                          DynamicKey page, EvictDynamicKey evict);
}
