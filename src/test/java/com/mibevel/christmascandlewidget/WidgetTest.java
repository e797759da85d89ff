/*
 * Joins boot, battery broadcasts and the widget in Robolectric as the system would. Sticky battery
 * intents are delivered to whatever registers later. runStartedServices replays each queued
 * service start, including starts made by the services themselves, until the queue is empty. The
 * shadow widget host holds the view built from the last RemoteViews each widget received, so tests
 * can assert on its text, candle image and click.
 */
package com.mibevel.christmascandlewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Boot, battery broadcasts and the home-screen widget, joined as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scale is fixed at 100, so the level is already the percent the widget should show; idling
     * delivers the broadcast before returning.
     */
    private void battery(final int level, final int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each service the app started, as the system would, until none is left. */
    private void runStartedServices() throws Exception {
        Intent started;
        // Each pass takes one queued start, builds that service class by name and runs create plus
        // one start command. It then idles, so any broadcast or further start the service causes
        // is handled in a later pass.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                    .create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View widget(final int id) {
        // The view the shadow host built for this widget id from the last RemoteViews applied to
        // it.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    private static void assertShows(final View widget, final String level, final int candle) {
        assertEquals(level, ((TextView) widget.findViewById(R.id.level)).getText().toString());
        assertEquals(candle, shadowOf(((ImageView) widget.findViewById(R.id.candle)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bootSchedulesOpenerEveryQuarterHour() {
        // Taken before the broadcast, so the lower bound on the trigger time holds.
        final long now = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        final ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(15 * 60 * 1000L, alarm.interval);
        // The first alarm must fire between 60 and 70 seconds after boot; the extra 10 seconds
        // leave room for the test's own run time.
        assertTrue(alarm.triggerAtTime >= now + 60 * 1000L && alarm.triggerAtTime < now + 70 * 1000L);
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(Opener.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void batteryChangesReachWidget() throws Exception {
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING);
        // Created after the battery is sent, so the receiver that Opener registers picks up 40 %
        // charging from the sticky intent.
        final int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(BatteryWidgetLand.class, R.layout.widget);
        runStartedServices();
        assertShows(widget(id), "40 %", R.drawable.candle_lit);

        // A real change has to lead to services that redraw the widget with the new level and an
        // unlit candle.
        battery(39, BatteryManager.BATTERY_STATUS_DISCHARGING);
        runStartedServices();
        assertShows(widget(id), "39 %", R.drawable.candle_unlit);

        battery(39, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // An identical reading starts no service at all, so the queue stays empty.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void placingWidgetStartsServicesAndTapOpensSettings() throws Exception {
        final int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(BatteryWidgetLand.class, R.layout.widget);
        // Peeking leaves the start queued, so it still runs below; Opener being first follows the
        // order of starts in onUpdate.
        assertEquals(Opener.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        runStartedServices();
        // The click runs the widget's PendingIntent, which must open ActivitySettings2.
        widget(id).performClick();
        assertEquals(ActivitySettings2.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
