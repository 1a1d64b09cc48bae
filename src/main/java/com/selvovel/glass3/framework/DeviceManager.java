/*
 * Wraps the remote platform service: each query checks that the binder is alive and falls back to
 * a default (0, false or null) when the service is missing, is dead or throws, so callers cannot
 * tell a failure from a real zero or false. registerListener wraps each DeviceListener in one
 * PlatformCallback kept in listenerMap and registers it with the service; the callback reposts
 * every remote event onto mHandler's thread, which is the main looper unless another handler is
 * passed. unregisterListener removes one callback, and release removes all of them;
 * DeviceConnector calls release when the platform service goes away.
 */
package com.selvovel.glass3.framework;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.DeviceCallback.PlatformCallback;
import com.selvovel.glass3.sdk.PlatformService;
import com.selvovel.glass3.sdk.hid.ProductInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 设备管理类
 */
public class DeviceManager{
    /**
     * 设备状态
     */
    public static final int CODE_MINUS_1 = -1;
    public static final int CODE_MINUS_2 = -2;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;
    public static final int STATE_8 = 8;

    /**
     * Holds one callback per listener, so a listener registered twice reuses the same callback and
     * unregistering hands the service the exact object it holds. As a ConcurrentHashMap, it
     * rejects null keys.
     */
    private ConcurrentMap<DeviceListener, PlatformCallback> listenerMap = new ConcurrentHashMap<>();

    private PlatformService service;
    /**
     * Binder callbacks arrive on binder threads; posting to this handler moves every listener call
     * onto the main thread by default.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public DeviceManager(PlatformService service) {
        this.service = service;
    }

    /**
     * @param handler updates are sent through the handler for running on a different thread.
     */
    public DeviceManager(PlatformService service, Handler handler) {
        // Replaces the main-looper handler, so listener calls run on this handler's own looper
        // instead.
        this.service = service;
        this.mHandler = handler;
    }

    /**
     * 服务状态和设备连接状态
     */
    public int getStatus() {
        // Returns 0 when the service is missing, its binder is dead or the call throws, so 0 alone
        // does not show the remote status.
        int result = 0;
        // The liveness check avoids calling a dead binder, but the binder can still die between
        // the check and the call; that case lands in the catch below.
        if (service == null || !service.asBinder().isBinderAlive()) return result;
        try {
            result = service.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置服务选项，开关以 1/0 传给服务
     */
    public boolean setOption(boolean autoCheck) {
        boolean result = false;
        if (service == null || !service.asBinder().isBinderAlive()) return result;
        try {
            // The flag goes over as an int, so true sends 1 and false sends 0; the result stays
            // false on any failure.
            result = service.setOption(autoCheck ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取SDK运行模式
     */
    public int getMode() {
        int mode = 0;
        if (service == null || !service.asBinder().isBinderAlive()) return mode;
        // Only RemoteException is caught here, unlike the other queries, so any other exception
        // from the service reaches the caller.
        try {
            mode = service.getMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * 服务是否就绪
     */
    public boolean isReady() {
        // False also covers a missing or dead service, so callers cannot tell "not ready" from
        // "unreachable".
        boolean result = false;
        if (service == null || !service.asBinder().isBinderAlive()) return result;
        try {
            result = service.isReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置日志Level, true:debug
     */
    public void setDebug(boolean enable) {
        // With no live service the setting is dropped without notice, and nothing is queued for
        // later; setLogEnabled below behaves the same way.
        if (service == null || !service.asBinder().isBinderAlive()) return;
        try {
            service.setDebug(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLogEnabled(boolean enable) {
        if (service == null || !service.asBinder().isBinderAlive()) return;
        try {
            service.setLogEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 硬件设备信息
     */
    public ProductInfo getProductInfo() {
        // Null means either no live service or a failed call.
        ProductInfo result = null;
        if (service == null || !service.asBinder().isBinderAlive()) return result;
        try {
            result = service.getProductInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加设备事件监听
     */
    public void registerListener(DeviceListener listener) {
        // With no service the listener is not even recorded. A null listener makes containsKey
        // throw NullPointerException, which the catch below only prints.
        if (service == null) return;
        try {
            PlatformCallback callback;
            if (!listenerMap.containsKey(listener)) {
                // Each event below is reposted to mHandler rather than run on the calling binder
                // thread, so listener code runs on the handler's looper and the binder call
                // returns once the post is queued.
                callback = new PlatformCallback() {
                    @Override
                    public void onBootStart() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onBootStart();
                                }
                            }
                        });
                    }

                    @Override
                    public void onBootSuccess() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onBootSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void onBootFail() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onBootFail();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAttach(UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAttach(device);
                                }
                            }
                        });
                    }

                    @Override
                    public void onDettach(UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDettach(device);
                                }
                            }
                        });
                    }

                    @Override
                    public void onConnect(UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onConnect(device);
                                }
                            }
                        });
                    }

                    @Override
                    public void onDisconnect(UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDisconnect(device);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onCancel(device);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(UsbDevice device, int errorCode) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFail(device, errorCode);
                                }
                            }
                        });
                    }
                };
                // Stored before registering, so if the binder is dead the callback is still
                // tracked and a later unregister or release finds it.
                listenerMap.put(listener, callback);
            } else {
                // A listener seen before is registered again with its existing callback, not with
                // a new one.
                callback = listenerMap.get(listener);
            }
            if (service.asBinder().isBinderAlive()) {
                service.registerCallback(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除设备事件监听
     */
    public void unregisterListener(DeviceListener listener) {
        // Unlike registerListener, a null listener here makes containsKey throw
        // NullPointerException outside the try.
        if (service == null) return;
        if (listenerMap.containsKey(listener)) {
            try {
                // The entry leaves the map even when the binder is dead and the service is not
                // told.
                PlatformCallback callback = listenerMap.remove(listener);
                if (service != null && service.asBinder().isBinderAlive()) {
                    service.unregisterCallback(callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除所有监听，用于清理资源
     */
    public void release() {
        // Each unregister call has its own try, so a failure on one callback does not stop the
        // rest.
        if (listenerMap != null) {
            for (Map.Entry<DeviceListener, PlatformCallback> entry : listenerMap.entrySet()) {
                PlatformCallback callback = entry.getValue();
                try {
                    if (service != null && service.asBinder().isBinderAlive()) {
                        service.unregisterCallback(callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every entry is dropped afterward, including callbacks the service could not be told
            // about.
            listenerMap.clear();
        }
    }
}
