// Stand-in for the Baidu location SDK (com.baidu.lbsyun:BaiduMapSDK_Location), which no registry serves: locates through Android's LocationManager and hands each fix, as a BDLocation with the Geocoder's address and place, to the registered listeners on the main thread. Coordinates are passed on as the system gives them.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This stub's fixes only carry locType 61 (from the GPS provider), 161 (from the network provider)
 * or 62 (no provider could be asked). The real SDK also reports network, offline and server
 * failures.
 */
public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
            if (option.scanSpan < 1000) {
                stopUpdates();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Listens to the providers the mode allows. The newest last-known fix, if any, is delivered
     * at once; with no provider to ask, a TypeCriteriaException fix is delivered instead.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = providersFor(option.locationMode);
        Location last = null;
        boolean listening = false;
        try {
            for (String provider : providers) {
                if (manager == null || !manager.isProviderEnabled(provider)) {
                    continue;
                }
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, systemListener, Looper.getMainLooper());
                listening = true;
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        } catch (SecurityException e) {
            listening = false;
        }
        if (last != null) {
            final Location fix = last;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        systemListener.onLocationChanged(fix);
                    }
                }
            });
        } else if (!listening) {
            final BDLocation failure = new BDLocation();
            failure.setLocType(BDLocation.TypeCriteriaException);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(failure);
                }
            });
        }
    }

    public void stop() {
        started = false;
        stopUpdates();
    }

    public void restart() {
        stop();
        start();
    }

    private void stopUpdates() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    private static List<String> providersFor(LocationClientOption.LocationMode mode) {
        List<String> providers = new ArrayList<>();
        if (mode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void deliver(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        bdLocation.setRadius(location.getAccuracy());
        if (option.isNeedAddress || option.isNeedLocationPoiList) {
            android.location.Address found = geocode(location);
            List<Poi> pois = new ArrayList<>();
            if (found != null) {
                String line = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : null;
                if (option.isNeedAddress) {
                    bdLocation.setAddress(new Address(found.getCountryName(), found.getAdminArea(), found.getLocality(),
                            found.getSubLocality(), found.getThoroughfare(), line));
                }
                // The place list holds at most one entry. It is named by the Geocoder's feature
                // name, or else by the first address line, with the name's hash code as its id and
                // a fixed rank of 1.0. The real SDK returns nearby places from its own data
                // instead.
                String name = found.getFeatureName() != null ? found.getFeatureName() : line;
                if (name != null) {
                    pois.add(new Poi(String.valueOf(name.hashCode()), name, 1.0));
                }
            }
            if (option.isNeedLocationPoiList) {
                bdLocation.setPoiList(pois);
            }
        }
        notifyListeners(bdLocation);
    }

    private android.location.Address geocode(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<android.location.Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private void notifyListeners(BDLocation location) {
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
