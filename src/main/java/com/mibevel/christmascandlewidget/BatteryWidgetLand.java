/*
 * Keeps the home-screen widget in step with the battery. Each system update starts the listener
 * service, then a one-shot service that reads level, scale and charging status from a private
 * preferences file and pushes one RemoteViews to every instance of this widget. The widget draws
 * only stored values and never reads the battery itself, so what it shows depends on those values
 * having been written.
 */
package com.mibevel.christmascandlewidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.widget.RemoteViews;

/**
 * Home-screen widget showing the battery level and a candle that is lit while charging. Placing or
 * updating it starts the Opener, which listens for battery changes, and draws it at once.
 */
public class BatteryWidgetLand extends AppWidgetProvider {
    /**
     * Name of the preferences file the widget reads; the code that writes the values must use the
     * same name.
     */
    public static final String PREFS_NAME = "BatteryWidgetLand";
    public static final String KEY_LEVEL = "KEY_LEVEL";
    public static final String KEY_CHARGING = "KEY_CHARGING";
    public static final String LOG_TAG = "BatteryWidgetLand";

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // The ids passed in go unused, because UpdateService looks up and redraws every instance
        // itself.
        context.startService(new Intent(context, Opener.class));
        context.startService(new Intent(context, UpdateService.class));
    }

    /**
     * Draws every widget from the values that BatteryInfo2 stored, then stops.
     */
    public static class UpdateService extends Service {

        @Override
        public int onStartCommand(final Intent intent, final int flags, final int startId) {
            final SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            // With nothing stored yet, the defaults give "0 %" and an unlit candle.
            final int level = settings.getInt(KEY_LEVEL, 0);
            final int status = settings.getInt(KEY_CHARGING, BatteryManager.BATTERY_STATUS_UNKNOWN);
            final int scale = settings.getInt("KEY_SCALE", 100);
            final RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget);
            // Integer percent, rounded down: level 7 with scale 8 gives 700 / 8 = 87, shown as "87
            // %".
            views.setTextViewText(R.id.level, level * 100 / scale + " %");
            // Only the charging status lights the candle; full, discharging and unknown all leave
            // it unlit.
            views.setImageViewResource(R.id.candle, status == BatteryManager.BATTERY_STATUS_CHARGING
                    ? R.drawable.candle_lit : R.drawable.candle_unlit);
            views.setOnClickPendingIntent(R.id.widget,
                    PendingIntent.getActivity(this, 0, new Intent(this, ActivitySettings2.class), 0));
            final AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // The same views go to every widget id of this provider, so all copies show one
            // reading.
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(this, BatteryWidgetLand.class)), views);
            stopSelf();
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(final Intent intent) {
            return null;
        }
    }
}
