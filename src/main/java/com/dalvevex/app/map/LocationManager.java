/*
 * Holds one process-wide LocationService. init builds it, applies the default option and leaves it
 * stopped. getService hands it out and throws IllegalStateException if init has not run yet.
 */
package com.dalvevex.app.map;

import android.content.Context;

/**
 *
 * 位置管理类
 *
 */
public final class LocationManager {

    private static LocationService service;

    private LocationManager(){

    }

    /** 初始化 **/
    public static void init(Context context){
        service = new LocationService(context);
        service.setLocationOption(service.createDefaultOption());
        service.stop();
    }

    /** 获取服务 **/
    public static LocationService getService(){
        if(service == null){
            throw new IllegalStateException("请先调用LocationManager.init()进行初始化");
        }
        return service;
    }

}
