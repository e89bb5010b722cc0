// Stand-in for com.baidu.location.BDLocation of the Baidu location SDK: one fix of Android's
// LocationManager as it came (WGS-84 degrees, metres, m/s, degrees from north).
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public float getDirection() {
        return location.getBearing();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    /** The time of the fix as yyyy-MM-dd HH:mm:ss. */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }
}
