package com.selvovel.glass3.framework;

import android.hardware.usb.UsbDevice;

/**
 * Device listener adapter
 */
public abstract class DeviceListenerAdapter implements DeviceListener {

    @Override
    public void onBootStart() {
        // Override is not necessary
    }

    @Override
    public void onBootSuccess() {
        // Override is not necessary
    }

    @Override
    public void onBootFail() {
        // Override is not necessary
    }

    @Override
    public void onAttach(UsbDevice device) {
        // Override is not necessary
    }

    @Override
    public void onDettach(UsbDevice device) {
        // Override is not necessary
    }

    /**
     * Only connect and disconnect stay abstract, so every subclass must handle them; all other
     * events default to doing nothing.
     */
    @Override
    public abstract void onConnect(UsbDevice device);

    @Override
    public abstract void onDisconnect(UsbDevice device);

    @Override
    public void onCancel(UsbDevice device) {
        // Override is not necessary
    }

    @Override
    public void onFail(UsbDevice device, int errorCode) {
        // Override is not necessary
    }
}
