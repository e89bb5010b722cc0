/*
 * Wraps the device orientation sensor: start registers this object for updates at UI rate, and
 * stop unregisters it. The first reading value, the heading, is passed to the listener only when
 * it differs from the last reported heading by more than one degree.
 */
package com.example.mytu2.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器：手机朝向(0-360 度，0 为正北)变化超过 1 度时回调
 */
public class MyOrientationListener implements SensorEventListener {
    private Context context;
    /**
     * This is the heading last passed on, and it starts at 0, so the first reading more than 1
     * degree away from 0 is reported.
     */
    private float lastX;
    private OnOrientationListener onOrientationListener;

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    //开始监听；设备没有方向传感器时不做任何事
    @SuppressWarnings("deprecation")
    public void start() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    //停止监听(页面销毁时)
    public void stop() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // This unregisters the object from every sensor, so calling stop is harmless even if
            // start found no sensor.
            sensorManager.unregisterListener(this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[SensorManager.DATA_X];
            // Example: with lastX at 10, a reading of 10.8 is dropped and 11.5 is reported.
            // Readings on either side of the 0/360 boundary differ by nearly 360, so they pass as
            // well.
            if (Math.abs(x - lastX) > 1.0) {
                if (onOrientationListener != null) {
                    onOrientationListener.onOrientationChanged(x);
                }
                //只在回调后更新基准, 慢慢转动累计超过 1 度也会回调
                lastX = x;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
