// Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not served here; it
// needs the maker's servers). Between start() and stop() it hands every fix of Android's own
// LocationManager (GPS and network providers, once a second at most) to its listeners, on the
// main thread. Without the location permission it hands on nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;
    private final LocationListener relay = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation fix = new BDLocation(location);
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(fix);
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
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started || manager == null) {
            return;
        }
        started = true;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, 1000, 0, relay, Looper.getMainLooper());
                }
            } catch (SecurityException noPermission) {
                // no fixes without the permission
            }
        }
    }

    public void stop() {
        if (started && manager != null) {
            manager.removeUpdates(relay);
        }
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
