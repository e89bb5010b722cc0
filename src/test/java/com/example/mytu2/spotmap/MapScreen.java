package com.example.mytu2.spotmap;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.example.mytu2.R;
import com.example.mytu2.SpotMap.SpotMap;
import com.example.mytu2.tools.Function;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** Opens an area's map the way the search screen does and drives it: clock, GPS fixes, compass, taps. */
final class MapScreen {
    private MapScreen() {
    }

    /** The map of the area, started with the "spot" Bundle its callers build, once its data is loaded. */
    static ActivityController<SpotMap> open(String area, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        }
        // the background music of the day counts as played: its address is outside this machine
        new Function().saveplay(RuntimeEnvironment.getApplication(), area, new Function().getNowDay());
        Bundle spot = new Bundle();
        spot.putString("name", name);
        spot.putString("ID", area);
        spot.putString("showelv", "1");
        spot.putString("playDistance", "");
        spot.putString("isFreeAudition", "1");
        spot.putString("IsSpeekRestaurant", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpotMap.class).putExtra("spot", spot);
        final ActivityController<SpotMap> controller = Robolectric.buildActivity(SpotMap.class, intent).setup();
        // loaded: the road network is computed and the tile package is stored away again (the
        // map's first adjustment is done)
        final File stored = new File(SpotMap.AppFilePathRootprivate + area.split("-")[0] + File.separator + area
                + File.separator + "map" + File.separator + area + ".rar");
        until(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Boolean) field(controller.get(), "datefinal") && stored.exists();
            }
        });
        run(200);
        return controller;
    }

    /** Runs the main looper and its clock in step with the app's own threads. */
    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs until the condition holds, at most the given time; fails after it. */
    static void until(long millis, Callable<Boolean> condition) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            run(50);
        }
        throw new AssertionError("not reached in " + millis + " ms");
    }

    /** A GPS fix at the longitude/latitude, delivered by the location service. */
    static void fix(double[] lngLat, double altitude) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lngLat[0]);
        location.setLatitude(lngLat[1]);
        location.setAltitude(altitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        run(100);
    }

    /** The compass turns to the heading (degrees from north). */
    static void heading(float degrees) throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor compass = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(compass, new float[]{degrees, 0, 0}).build());
        run(50);
    }

    /** A tap on the map at the point's screen position, confirmed as a single tap. */
    static void tap(SpotMap activity, double[] lngLat) throws InterruptedException {
        MapView map = (MapView) activity.findViewById(R.id.map);
        double[] xy = AreaPackage.mercator(lngLat);
        Point screen = map.toScreenPoint(new Point(xy[0], xy[1]));
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                (float) screen.getX(), (float) screen.getY(), 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP,
                (float) screen.getX(), (float) screen.getY(), 0));
        run(500);
    }

    /** Clicks a view of the activity or of a window it shows. */
    static void click(View view) throws InterruptedException {
        view.performClick();
        run(100);
    }

    /** What the app has put on its graphics layer of that name, in the order it was added. */
    @SuppressWarnings("unchecked")
    static List<Graphic> drawn(SpotMap activity, String name) throws Exception {
        GraphicsLayer layer = (GraphicsLayer) field(activity, name);
        synchronized (layer) {
            return new ArrayList<Graphic>(((Map<Integer, Graphic>) field(layer, "graphics")).values());
        }
    }

    static int graphics(SpotMap activity, String name) throws Exception {
        return drawn(activity, name).size();
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Ends the screen, which stops its polling threads. */
    static void close(ActivityController<SpotMap> controller) throws InterruptedException {
        controller.pause().stop().destroy();
        run(100);
    }
}
