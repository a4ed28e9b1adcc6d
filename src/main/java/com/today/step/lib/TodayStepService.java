package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.step.StepServiceInterface;

/**
 * Counts today's steps from the step-counter sensor (steps since boot). Today's count, its date
 * and the last sensor value are kept in preferences, so the count survives the service's own
 * restarts and a reboot (the sensor then starts again from 0).
 */
public class TodayStepService extends Service implements SensorEventListener {

    private SharedPreferences prefs;

    private final StepServiceInterface.Stub binder = new StepServiceInterface.Stub() {
        @Override
        public int getStepCount() {
            return todaySteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("today_step", Context.MODE_PRIVATE);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private int todaySteps() {
        return today().equals(prefs.getString("date", "")) ? prefs.getInt("steps", 0) : 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        int counter = (int) event.values[0];
        int last = prefs.getInt("counter", -1);
        // The first reading ever only sets the base; a smaller reading means the phone rebooted.
        int added = last < 0 ? 0 : (counter < last ? counter : counter - last);
        prefs.edit()
                .putString("date", today())
                .putInt("steps", todaySteps() + added)
                .putInt("counter", counter)
                .apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
