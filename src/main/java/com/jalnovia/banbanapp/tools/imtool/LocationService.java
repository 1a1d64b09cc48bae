/*
 * Lets callers use the older BDLocationListener interface with the map module's service. Each
 * listener is wrapped in a BDAbstractLocationListener that forwards every location, and the pair
 * is remembered, so unregistering by the old listener finds the wrapper the service holds. Option,
 * start and stop calls pass straight through.
 */
package com.jalnovia.banbanapp.tools.imtool;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's location service as the older screens reach it: the map module's
 * LocationService under the older names, taking the older listener interface.
 */
public class LocationService {
    private final com.dalvevex.app.map.LocationService service;
    /**
     * Each registered old listener mapped to its wrapper; the listener's equals and hashCode
     * decide duplicates.
     */
    private final Map<BDLocationListener, BDAbstractLocationListener> listeners = new HashMap<>();

    public LocationService(com.dalvevex.app.map.LocationService service) {
        this.service = service;
    }

    public boolean registerListener(final BDLocationListener listener) {
        // A null listener, or one already registered, returns false without adding a second
        // wrapper.
        if (listener == null || listeners.containsKey(listener)) {
            return false;
        }
        BDAbstractLocationListener heard = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                listener.onReceiveLocation(location);
            }
        };
        // The pair is stored before the service call, so it stays in the map even when
        // addLocationListener returns false.
        listeners.put(listener, heard);
        return service.addLocationListener(heard);
    }

    public void unregisterListener(BDLocationListener listener) {
        // A listener that was never registered gives null from the map, and that null is what is
        // passed on.
        service.removeLocationListener(listeners.remove(listener));
    }

    public boolean setLocationOption(LocationClientOption option) {
        return service.setLocationOption(option);
    }

    public LocationClientOption getDefaultLocationClientOption() {
        return service.createDefaultOption();
    }

    public void start() {
        service.start();
    }

    public void stop() {
        service.stop();
    }
}
