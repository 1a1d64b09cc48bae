/*
 * Wraps a remote sensor service for in-process listeners. Each SensorListener gets one callback
 * stub plus an accumulated type mask, kept together in a ListenerHolder in a map. Adding a known
 * listener again merges the new type into the stored mask and re-registers the same stub with the
 * result, while removal unregisters the stub for all types at once. Stub callbacks are reposted to
 * the main looper. The setters and attribute getters check that the binder is alive; the setters
 * map a 0 status to true and any other status or a RemoteException to false, while the getters
 * return null on a RemoteException.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SensorManager2 implements SensorController {
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by listener; the holder's type is changed in place when the same listener is added
     * again.
     */
    private ConcurrentMap<SensorListener, ListenerHolder> listenerHolders = new ConcurrentHashMap<>();
    private com.selvovel.glass3.sdk.hid.SensorService sensorService;

    public SensorManager2(com.selvovel.glass3.sdk.hid.SensorService service) {
        this.sensorService = service;
    }

    @Override
    public boolean addSensorListener(int type, com.selvovel.glass3.framework.hid.SensorListener listener) {
        // Returns false without touching the map when the service is absent or dead.
        if (sensorService == null || !sensorService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;
        try {
            com.selvovel.glass3.sdk.hid.SensorCallback.Stub callbackListener;

            // A null listener makes containsKey throw NullPointerException, since
            // ConcurrentHashMap allows no null keys.
            if (!listenerHolders.containsKey(listener)) {
                callbackListener = new com.selvovel.glass3.sdk.hid.SensorCallback.Stub() {
                    @Override
                    public void onSensorChanged(final int sensorType, final int x, final int y, final int z) throws RemoteException {
                        // Moves the sample from the binder thread to the main thread; the type
                        // passed on is the one the service reports, not the registered mask.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSensorEvent(sensorType, x, y, z);
                                }
                            }
                        });
                    }
                };

                // Stored before registering, so the entry stays mapped even when registration
                // fails.
                listenerHolders.put(listener, new ListenerHolder(callbackListener, type));
            } else {
                callbackListener = listenerHolders.get(listener).listener;
                // Traces: stored 1 and new 2 give 3; stored 3 (1|2) and new 4 or 5 give 7; stored
                // 5 and new 2 give 7; stored 3 and new 1 keep 3; stored 7, 0 or any other mask
                // keep the stored value whatever the new type is.
                int prevType = listenerHolders.get(listener).type;

                // merge the new type flag into the registered one; otherwise keep the registered type
                if ((prevType == FLAG_TYPE_2) || (prevType == FLAG_TYPE_1) || (prevType == FLAG_TYPE_4)
                        || (prevType == (FLAG_TYPE_1 | FLAG_TYPE_2) && (type & FLAG_TYPE_4) != 0)
                        || (prevType == (FLAG_TYPE_1 | FLAG_TYPE_4) && (type & FLAG_TYPE_2) != 0)
                        || (prevType == (FLAG_TYPE_2 | FLAG_TYPE_4) && (type & FLAG_TYPE_1) != 0)) {
                    // Any other bits in the new type survive the OR; for example, stored 1 and new
                    // 8 give 9.
                    type |= prevType;
                } else {
                    type = prevType;
                }

                // The holder keeps the merged mask, which the next add compares against.
                listenerHolders.get(listener).type = type;
            }

            // The same stub is passed again with the merged mask rather than a new stub being made
            // for each type.
            result = sensorService.registerSensorCallback(type, callbackListener);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public boolean removeSensorListener(SensorListener listener) {
        if (sensorService == null || !sensorService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;
        if (listenerHolders.containsKey(listener)) {
            try {
                // Removing the holder before the remote call drops every type merged for this
                // listener, even if unregistering throws.
                com.selvovel.glass3.sdk.hid.SensorCallback.Stub callbackListener = listenerHolders.remove(listener).listener;
                result = sensorService.unregisterSensorCallback(callbackListener);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            // An unknown listener gives false without a remote call.
            result = false;
        }

        return result;
    }

    @Override
    public CompassAttribute getCompassAttribute() {
        // Null means an absent or dead service or a failed call; callers cannot tell which.
        if (sensorService == null || !sensorService.asBinder().isBinderAlive()) {
            return null;
        }

        CompassAttribute compassAttribute;

        try {
            compassAttribute = sensorService.getCompassAttribute();
        } catch (RemoteException e) {
            e.printStackTrace();
            compassAttribute = null;
        }

        return compassAttribute;
    }

    @Override
    public AcceleratorGyroAttribute getAcceleratorGyroAttribute() {
        if (sensorService == null || !sensorService.asBinder().isBinderAlive()) {
            return null;
        }

        AcceleratorGyroAttribute accelGyroAttribute;

        try {
            accelGyroAttribute = sensorService.getAcceleratorGyroAttribute();
        } catch (RemoteException e) {
            e.printStackTrace();
            accelGyroAttribute = null;
        }

        return accelGyroAttribute;
    }

    @Override
    public boolean setCompassEnabled(boolean enabled) {
        if (sensorService == null || !sensorService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;

        try {
            // As in the other setters, only a 0 status counts as success.
            result = (sensorService.setCompassEnabled(enabled) == 0 ? true : false);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public boolean setAcceleratorEnabled(boolean enabled) {
        if (sensorService == null || !sensorService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;

        try {
            result = (sensorService.setAcceleratorEnabled(enabled) == 0 ? true : false);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public boolean setSensorRate(int rate) {
        if (sensorService == null || !sensorService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;

        try {
            result = (sensorService.setSensorRate(rate) == 0 ? true : false);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public boolean setGyroEnabled(boolean enabled) {
        if (sensorService == null || !sensorService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;

        try {
            result = (sensorService.setGyroEnabled(enabled) == 0 ? true : false);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public boolean setSensorMode(int mode) {
        if (sensorService == null || !sensorService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;

        try {
            result = (sensorService.setSensorMode(mode) == 0 ? true : false);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public void release() {
        if (listenerHolders != null) {
            Iterator entries = listenerHolders.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                com.selvovel.glass3.sdk.hid.SensorCallback.Stub listener = ((ListenerHolder) entry.getValue()).listener;

                try {
                    // With an absent or dead service the stubs are skipped, but the map is still
                    // cleared.
                    if (sensorService != null && sensorService.asBinder().isBinderAlive()) {
                        sensorService.unregisterSensorCallback(listener);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            listenerHolders.clear();
        }
    }

    /**
     * Pairs a listener's stub with its accumulated type mask.
     */
    private static class ListenerHolder {
        com.selvovel.glass3.sdk.hid.SensorCallback.Stub listener;
        int type;

        public ListenerHolder(com.selvovel.glass3.sdk.hid.SensorCallback.Stub listener, int type) {
            this.listener = listener;
            this.type = type;
        }
    }

    /**
     * Single-bit type flags that addSensorListener combines; only their bit values are used here.
     */
    public static final int FLAG_TYPE_1 = 0x01;
    public static final int FLAG_TYPE_2 = 0x02;
    public static final int FLAG_TYPE_4 = 0x04;
}
