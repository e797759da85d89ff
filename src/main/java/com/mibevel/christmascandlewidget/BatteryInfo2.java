/*
 * Handles battery-changed broadcasts by comparing the level and charging status with the values
 * last stored in the BatteryWidgetLand preferences. When either differs, it saves the new level,
 * status and scale and starts BatteryWidgetLand.UpdateService so the widget can redraw from them.
 */
package com.mibevel.christmascandlewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.util.Log;

public class BatteryInfo2 extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            // A null action throws here, and the exception is caught and logged below like any
            // other failure.
            if (!intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) return;
            final SharedPreferences settings = context.getSharedPreferences(BatteryWidgetLand.PREFS_NAME, Context.MODE_PRIVATE);
            if (settings == null) return;
            // The stored values default to -1 and the current level defaults to 0, so the first
            // broadcast after install always counts as a change.
            final int prevLevel = settings.getInt(BatteryWidgetLand.KEY_LEVEL, -1);
            final int prevStatus = settings.getInt(BatteryWidgetLand.KEY_CHARGING, -1);
            final int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            final int currentStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Only store and refresh the widget when level or charging status changed
            if (prevLevel != currentLevel || prevStatus != currentStatus) {
                final SharedPreferences.Editor editor = settings.edit();
                editor.putInt(BatteryWidgetLand.KEY_LEVEL, currentLevel);
                editor.putInt(BatteryWidgetLand.KEY_CHARGING, currentStatus);
                // The scale is stored under the literal key KEY_SCALE and defaults to 100.
                editor.putInt("KEY_SCALE", intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
                // The values are committed before the update service is started.
                editor.commit();
                final Intent forceUpIntent = new Intent(context, BatteryWidgetLand.UpdateService.class);
                context.startService(forceUpIntent);
            }
        } catch (Exception e) {
            // Every exception is logged with an empty message and swallowed, so a bad broadcast
            // never propagates out of onReceive.
            Log.e(BatteryWidgetLand.LOG_TAG, "", e);
        }
    }
}
