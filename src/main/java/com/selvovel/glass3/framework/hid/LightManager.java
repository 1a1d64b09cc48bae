/*
 * Wraps a remote light service. Each LightListener gets one callback stub kept in a map, and the
 * stub's calls are reposted to the main looper before they reach the listener. Every remote method
 * first checks that the service exists and its binder is alive, and it turns a failure or
 * RemoteException into false or null instead of throwing. release() unregisters every stored stub
 * and empties the map; the service reference stays, so listeners can be added again afterwards.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.LightAttribute;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class LightManager implements LightController {
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One stub per listener, reused on repeat adds so that the service always gets the same binder
     * for a given listener.
     */
    private ConcurrentMap<LightListener, com.selvovel.glass3.sdk.hid.LightCallback.Stub> listenerMap = new ConcurrentHashMap<>();
    private com.selvovel.glass3.sdk.hid.LightService lightService;

    public LightManager(com.selvovel.glass3.sdk.hid.LightService service) {
        this.lightService = service;
    }

    @Override
    public boolean addLightListener(LightListener listener) {
        // Returns false without touching the map when the service is absent or dead.
        if (lightService == null || !lightService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;
        try {
            com.selvovel.glass3.sdk.hid.LightCallback.Stub callbackListener;

            // A null listener makes containsKey throw NullPointerException, because
            // ConcurrentHashMap allows no null keys.
            if (!listenerMap.containsKey(listener)) {
                callbackListener = new com.selvovel.glass3.sdk.hid.LightCallback.Stub() {
                    @Override
                    public void onLightChanged(final int value) throws RemoteException {
                        // Moves the change from the binder thread to the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onLightChanged(value);
                                }
                            }
                        });
                    }
                };

                // Stored before registering, so it stays mapped even when registration fails, and
                // release() later tries to unregister it.
                listenerMap.put(listener, callbackListener);
            } else {
                callbackListener = listenerMap.get(listener);
            }
            result = lightService.registerLightCallback(callbackListener);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public boolean removeLightListener(LightListener listener) {
        if (lightService == null || !lightService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;
        if (listenerMap.containsKey(listener)) {
            try {
                // Removed before the remote call, so the entry is gone even if unregistering
                // throws.
                com.selvovel.glass3.sdk.hid.LightCallback.Stub callbackListener = listenerMap.remove(listener);
                result = lightService.unregisterLightCallback(callbackListener);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            // An unknown listener yields false with no remote call.
            result = false;
        }

        return result;
    }

    @Override
    public LightAttribute getLightAttribute() {
        // Null covers both an absent or dead service and a failed call, so callers cannot tell
        // them apart.
        if (lightService == null || !lightService.asBinder().isBinderAlive()) {
            return null;
        }

        LightAttribute attribute;
        try {
            attribute = lightService.getLightAttribute();
        } catch (RemoteException e) {
            e.printStackTrace();
            attribute = null;
        }

        return attribute;
    }

    @Override
    public boolean setLightEnabled(boolean enable) {
        if (lightService == null || !lightService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;
        try {
            // The service returns an int status and only 0 counts as success: 0 gives true, while
            // 1 or -1 give false.
            result = (lightService.setLightEnabled(enable) == 0 ? true : false);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public void release() {
        if (listenerMap != null) {
            Iterator entries = listenerMap.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                com.selvovel.glass3.sdk.hid.LightCallback.Stub listener = (com.selvovel.glass3.sdk.hid.LightCallback.Stub) entry.getValue();

                try {
                    // Stubs are unregistered only while the binder is alive; the map is cleared
                    // either way.
                    if (lightService != null && lightService.asBinder().isBinderAlive()) {
                        lightService.unregisterLightCallback(listener);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            listenerMap.clear();
        }
    }
}
