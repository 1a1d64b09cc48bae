package com.jalnovia.banbanapp.tools.imtool;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import java.util.HashMap;
import java.util.Map;

/**
 * The application-wide location service as the older screens reach it: the map module's
 * LocationService under the older names, taking the older listener interface.
 */
public class LocationService extends com.dalvevex.app.map.LocationService {
    private final Map<BDLocationListener, BDAbstractLocationListener> listeners = new HashMap<>();

    public LocationService(Context context) {
        super(context);
    }

    public boolean registerListener(final BDLocationListener listener) {
        if (listener == null || listeners.containsKey(listener)) {
            return false;
        }
        BDAbstractLocationListener heard = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                listener.onReceiveLocation(location);
            }
        };
        listeners.put(listener, heard);
        return addLocationListener(heard);
    }

    public void unregisterListener(BDLocationListener listener) {
        removeLocationListener(listeners.remove(listener));
    }

    public LocationClientOption getDefaultLocationClientOption() {
        return createDefaultOption();
    }
}
