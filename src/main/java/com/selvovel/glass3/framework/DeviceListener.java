package com.selvovel.glass3.framework;

import android.hardware.usb.UsbDevice;

/**
 * 设备事件监听
 */
public interface DeviceListener {

    /**
     * boot server start
     */
    void onBootStart();

    /**
     * boot server success
     */
    void onBootSuccess();

    /**
     * boot server fail
     */
    void onBootFail();
    /**
     * usb硬件检测
     */
    void onAttach(UsbDevice device);

    /**
     * usb设备拔出
     */
    void onDettach(UsbDevice device);

    /**
     * usb设备连接
     */
    void onConnect(UsbDevice device);

    /**
     * usb设备断开连接
     */
    void onDisconnect(UsbDevice device);

    /**
     * usb权限取消
     */
    void onCancel(UsbDevice device);

    /**
     * 操作失败
     */
    void onFail(UsbDevice device, int errorCode);
}
