/*
 * Turns accelerometer and magnetometer readings into a compass heading and reports it as one of
 * eight direction names. Each sensor event stores the newest reading of its sensor and combines
 * both into a rotation matrix and an azimuth. When the heading has moved more than 22.5 degrees
 * and more than 500 ms have passed since the last report, it sends the name to the application's
 * Handler as message 26. Listeners are registered in onCreate and removed in onDestroy.
 */
package com.example.mytu2.tools;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.example.mytu2.MyApplication;

/*
 * 传感器控制服务
 */
public class DirectionService extends Service implements SensorEventListener {
    private SensorManager sensorManager; // 声明一个传感器管理器
    float Mag[] = new float[3];
    private float Acc[] = new float[3];
    private Handler myHandler;
    private MyApplication myapp;
    final float NS2S = 1.0f / 1000000000.0f;
    long lastms = 0; //上次成功运算的时间
    float lastvalue = 0;//上次输出的角度值

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("服务", "传感器后台服务已启动。。。。。。");
        //获取句柄，后期可通过其发送消息
        myapp = (MyApplication) getApplication();
        myHandler = myapp.getHandler();
        //获取感应器管理器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager == null) {//如果获取失败就发送错误信息
            Log.e("服务", "传感器服务为启动。。。。。。");
        }
        //获取感应器,注意，1代表加速度，2代表地磁
        Sensor AccSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (AccSensor == null) {//如果获取失败就发送错误信息
            Log.e("服务", "AccSensor为空。。。。。。");
        }
        Sensor MagSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (MagSensor == null) {//如果获取失败就发送错误信息
            Log.e("服务", "MagSensor为空。。。。。。");
        }
        //注册感应器和事件监听器,
        sensorManager.registerListener(this, AccSensor, 100);
        sensorManager.registerListener(this, MagSensor, 100);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    // 当感应器传回的值被改变时的一个回调方法
    @Override
    public void onSensorChanged(SensorEvent event) {
        // event.timestamp is in nanoseconds
        long timesta = event.timestamp/1000000L;
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            Mag = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            Acc = event.values;
        }

        float values[] = new float[3];
        float R[] = new float[9];
        //获取角度
        SensorManager.getRotationMatrix(R, null, Acc, Mag);
        SensorManager.getOrientation(R, values);

        // getOrientation gives the azimuth in radians between -π and π, so value lies between -180
        // and 180 degrees, with 0 at magnetic north.
        float value = (float) Math.toDegrees(values[0]);
        if (Math.abs(value - lastvalue) > 22.5
                && timesta - lastms > 500) {
            /*角度变化超变化且时间差超过500ms
             */
            int NowDirection = (int) (value / 22.5);
            if (setdirection(NowDirection) != null) {
                Message sensormessage = Message.obtain();
                sensormessage.what = 26;
                sensormessage.obj = setdirection(NowDirection);
                if(myHandler != null){
                    myHandler.sendMessage(sensormessage);
                }
                // lastms moves only when a message is sent, while lastvalue below moves on every
                // large change, even when setdirection returned null.
                lastms = timesta;
            }
            lastvalue = value;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Maps the truncated sector to a direction name; ±8, reached only at exactly ±180 degrees,
     * returns null, and no message is sent.
     */
    private String setdirection(int direction) {
        switch (direction) {
            case -7:
                return "南";
            case -6:
            case -5:
                return "西南";
            case -4:
            case -3:
                return "西";
            case -2:
            case -1:
                return "西北";
            case 0:
                return "北";
            case 1:
            case 2:
                return "东北";
            case 3:
            case 4:
                return "东";
            case 5:
            case 6:
                return "东南";
            case 7:
                return "南";

        }
        return null;

    }
}
