/*
 * A lazily created singleton that builds one Retrofit instance on the AppUrls base URL, with the
 * shared OkHttp client, Gson conversion and RxJava2 call adapters. getBean and getService cache
 * what they create in concurrent maps keyed by interface class, so later calls for the same class
 * return the same object. getService needs RxCacheProvider.init to have run first, because it
 * takes the cache from there.
 */
package com.dalvevex.app.common.mvp2;

import com.dalvevex.app.common.base.delegate.AppUrls;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the app's API services. getBean gives a Retrofit service (Gson, RxJava2) on the base
 * URL from AppUrls; getService gives an RxCache provider interface. Each is made once per class.
 */
public class ServiceLocator {

    private static ServiceLocator instance;

    private final Retrofit retrofit;
    private final Map<Class<?>, Object> beans = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * The base URL is read once here, so a later change in AppUrls does not reach this Retrofit
     * instance.
     */
    private ServiceLocator() {
        retrofit = new Retrofit.Builder()
                .baseUrl(AppUrls.getUrl())
                .client(HttpClientHolder.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        Object bean = beans.get(clazz);
        if (bean == null) {
            bean = retrofit.create(clazz);
            beans.put(clazz, bean);
        }
        return (T) bean;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            // getRxCache returns null until RxCacheProvider.init has run, and this call would then
            // throw a NullPointerException.
            service = RxCacheProvider.getRxCache().using(clazz);
            services.put(clazz, service);
        }
        return (T) service;
    }
}
