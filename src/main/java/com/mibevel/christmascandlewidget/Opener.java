package com.mibevel.christmascandlewidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Registers BatteryInfo2 for battery changes on the application context, once for the
 * application; a receiver declared in the manifest never gets that broadcast. Then stops.
 */
public class Opener extends Service {
    private static Context registeredOn;

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final Context app = getApplicationContext();
        if (registeredOn != app) {
            // The broadcast is sticky, so BatteryInfo2 runs at once with the current values.
            app.registerReceiver(new BatteryInfo2(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registeredOn = app;
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
