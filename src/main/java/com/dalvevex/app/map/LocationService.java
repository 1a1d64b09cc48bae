/*
 * Wraps a Baidu LocationClient. The constructor creates the client with the default option, and
 * setLocationOption swaps options while the client is stopped. Listeners are registered on and
 * removed from the client, and start, stop, restart and isLocating drive it under a shared lock.
 * Location results reach callers only through listeners added with addLocationListener.
 */
package com.dalvevex.app.map;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 *
 * 封装百度定位SDK的服务类
 *
 */
public class LocationService {

    private LocationClient locationClient = null;
    /**
     * mOption caches the default option that createDefaultOption builds once; locationOption
     * remembers the last option passed to setLocationOption and stays null until that is called.
     */
    private LocationClientOption mOption, locationOption;
    private final Object lock = new Object();

    public LocationService(Context context) {
        // The field starts null in every new instance, so the client is always created here.
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(createDefaultOption());
            }
        }
    }

    /**
     * 添加定位监听器
     * @param locationListener  回调接口
     */
    public boolean addLocationListener(BDAbstractLocationListener locationListener) {
        // Returns false and registers nothing for a null listener.
        boolean addResult = false;
        if (locationListener != null) {
            locationClient.registerLocationListener(locationListener);
            addResult = true;
        }
        return addResult;
    }

    /**
     * 移除定位监听器
     * @param locationListener  回调接口
     */
    public void removeLocationListener(BDAbstractLocationListener locationListener) {
        if (locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * 设置定位参数
     * @param option   定位参数
     * @return 是否设置成功
     */
    public boolean setLocationOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // A running client is stopped before the option changes and is not restarted, so
            // callers must call start again afterwards.
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            locationOption = option;
            locationClient.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 得到定位参数
     */
    public LocationClientOption getLocationOption() {
        return locationOption;
    }

    /**
     * Builds the default option on the first call (one request every 60000 ms) and returns the
     * same cached instance afterwards, so changes made to the returned object also change later
     * defaults.
     */
    public LocationClientOption createDefaultOption() {
        if (null == mOption) {
            mOption = new LocationClientOption();
            //设置定位模式为高精度
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //设置返回经纬度坐标类型为bd09ll
            mOption.setCoorType("bd09ll");
            //设置发起定位请求的间隔，单位ms
            mOption.setScanSpan(60000);
            //设置需要地址信息
            mOption.setIsNeedAddress(true);
            //设置需要地址描述
            mOption.setIsNeedLocationDescribe(true);
            //设置不需要设备方向结果
            mOption.setNeedDeviceDirect(false);
            //设置gps有效时不按照1S1次频率输出GPS结果
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationDescribe(true);
            //设置需要POI结果
            mOption.setIsNeedLocationPoiList(true);
            //设置不忽略缓存异常
            mOption.SetIgnoreCacheException(false);
        }
        return mOption;
    }

    /**开始定位**/
    public void start() {
        // start, stop, isLocating and restartLocation all synchronize on the same lock, so their
        // calls on the client never interleave with each other.
        synchronized (lock) {
            if (locationClient != null){
                locationClient.start();
            }
        }
    }

    /**停止定位**/
    public void stop() {
        synchronized (lock) {
            if (locationClient != null){
                locationClient.stop();
            }
        }
    }

    /**定位是否已启动**/
    public boolean isLocating() {
        synchronized (lock) {
            if (locationClient != null){
                return locationClient.isStarted();
            }
        }
        return false;
    }

    /**重新启动定位**/
    public void restartLocation() {
        synchronized (lock) {
            if (locationClient != null) {
                locationClient.restart();
            }
        }
    }

}
