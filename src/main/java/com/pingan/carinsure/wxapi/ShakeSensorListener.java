/*
 * Turns raw accelerometer readings into shake events by scaling the change between kept readings
 * by the time between them. unregister stops the readings and resets the clock, so the first
 * reading after register only sets a new baseline.
 */
package com.pingan.carinsure.wxapi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction on and reports a shake: a change of speed above
 * SPEED_THRESHOLD between two readings at least UPDATE_INTERVAL ms apart.
 */
final class ShakeSensorListener implements SensorEventListener {
    private static final int SPEED_THRESHOLD = 3000;
    /**
     * Readings closer together than this are dropped without touching the stored values, so each
     * measured change spans at least 70 ms.
     */
    private static final int UPDATE_INTERVAL = 70;
    private final SensorManager sensorManager;
    private ShakeListener shakeListener;
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    ShakeSensorListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        register();
    }

    void setShakeListener(ShakeListener listener) {
        shakeListener = listener;
    }

    void register() {
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        lastUpdateTime = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        if (interval < UPDATE_INTERVAL) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // lastUpdateTime 0 means there is no earlier reading, at start or after unregister; that
        // reading only becomes the baseline.
        boolean first = lastUpdateTime == 0;
        lastUpdateTime = now;
        float dx = x - lastX;
        float dy = y - lastY;
        float dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        if (first) {
            return;
        }
        // Example: a change of length 30 over 100 ms gives 30 / 100 * 10000 = 3000, which reaches
        // SPEED_THRESHOLD and counts as a shake.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        if (speed >= SPEED_THRESHOLD && shakeListener != null) {
            shakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
