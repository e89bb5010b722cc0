package com.example.mytu2.host;

import android.location.GpsStatus;
import android.location.LocationManager;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric refuses the GpsStatus API on SDK 31 and later whatever the app targets; a device keeps
 * it for an app that targets 30 or lower, as this one does (SpotMap and ChatWindow add a listener, and
 * remove it when they close).
 */
@Implements(LocationManager.class)
public class GpsStatusListeners extends ShadowLocationManager {

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        Set<GpsStatus.Listener> listeners = ReflectionHelpers.getField(this, "gpsStatusListeners");
        synchronized (listeners) {
            listeners.add(listener);
        }
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        Set<GpsStatus.Listener> listeners = ReflectionHelpers.getField(this, "gpsStatusListeners");
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
