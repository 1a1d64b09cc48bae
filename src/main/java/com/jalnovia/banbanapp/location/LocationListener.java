package com.jalnovia.banbanapp.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * Location listener that hands each fix on to a screen through LocationCallback, so the screen
 * needs no listener class of its own.
 */
public class LocationListener extends BDAbstractLocationListener {

    public interface LocationCallback {
        void onLocationReceived(BDLocation location);
    }

    private LocationCallback callback;

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (callback != null) {
            callback.onLocationReceived(location);
        }
    }
}
