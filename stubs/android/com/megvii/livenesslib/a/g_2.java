/*
 * Stand-in for the motion-sensor helper of the Megvii liveness UI module that the code names
 * com.megvii.livenesslib.a.g_2 (not served by any registry here; obfuscated names kept). It
 * listens to the accelerometer and keeps the gravity along the device's long axis in field a
 * (m/s², 0 until a reading arrives). b() tells whether the phone is held upright (a of 8 or more),
 * or true when the device has no accelerometer or none has reported within 3 seconds. a() stops
 * listening.
 */
package com.megvii.livenesslib.a;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class g_2 implements SensorEventListener {

    public float a;
    private final SensorManager sensorManager;
    private final boolean hasSensor;
    private final long startedAt = SystemClock.elapsedRealtime();
    private boolean reported;

    public g_2(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        hasSensor = sensor != null;
        if (hasSensor) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public boolean b() {
        if (!hasSensor) {
            return true;
        }
        if (!reported && SystemClock.elapsedRealtime() - startedAt > 3000) {
            return true;
        }
        return a >= 8f;
    }

    public void a() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        reported = true;
        a = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
