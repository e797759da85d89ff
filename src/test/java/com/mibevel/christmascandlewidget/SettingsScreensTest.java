/*
 * Runs the same checks against both settings screens through Robolectric. Each test builds a
 * screen afresh, drives its buttons, dialogs and lifecycle, and reads back what it started, showed
 * or stored. The parameter rows swap the two classes, so each test runs twice and the rate-prompt
 * test can check that one screen's answer does not silence the other. The helpers wrap the shadow
 * APIs: idle drains the main looper so posted work has run before any assertion, and next, icon
 * and text read started intents, drawable resources and label text.
 */
package com.mibevel.christmascandlewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs of the two settings screens, each run on both. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Web store page that the rate dialog's neutral button must open, compared as the started
     * intent's data string.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.mibevel.christmascandlewidget";

    /**
     * Runs are labelled by index only, 0 and 1.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{index}")
    public static List<Object[]> screens() {
        // Each row is (screen, other). The second row swaps the first, so both classes are tested
        // and the cross-check in the rate test runs both ways.
        return Arrays.asList(new Object[][] {{ActivitySettings.class, ActivitySettings2.class},
                {ActivitySettings2.class, ActivitySettings.class}});
    }

    private final Class<? extends Activity> screen;
    private final Class<? extends Activity> other;

    public SettingsScreensTest(final Class<? extends Activity> screen, final Class<? extends Activity> other) {
        this.screen = screen;
        this.other = other;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the same dialog so a caller can press a button and keep the dialog for later
     * assertions in one expression.
     */
    private static AlertDialog click(final AlertDialog dialog, final int button) {
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so repeated calls see
     * successive starts.
     */
    private static String next(final Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * Compares icons by the drawable resource they were built from rather than by pixels.
     */
    private static int icon(final Activity activity, final int id) {
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(final Activity activity, final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The extras are in the platform's units: temperature 315 tenths of a degree is 31.5 C, and
     * 31.5 × 9 / 5 + 32 is 88.7 F; voltage 4200 mV is 4.2 V.
     */
    @Test
    public void showsBatteryReadings() {
        // Sent as sticky before the screen exists, so the screen's receiver gets these values as
        // soon as it registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_LEVEL, 80));
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        final Activity activity = controller.get();
        // Lets the delivered broadcast run on the main looper before the labels are read.
        idle();
        final String shown = text(activity, R.id.TextView01) + " | " + text(activity, R.id.TextView03) + " | "
                + text(activity, R.id.TextView05) + " | " + text(activity, R.id.textView2);
        // Prints each screen's readings to the test output for inspection.
        System.out.println(screen.getSimpleName() + ": " + shown);
        assertEquals("Li-ion | 4.2 V | 31.5 C and 88.7 F | 80 %", shown);
        // Pausing finishes the screen; once it is gone, its receiver must be too.
        controller.pause().stop().destroy();
        // No receiver for the battery action may stay registered on the application after the
        // screen is destroyed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }

    /**
     * First launch: "No" closes the prompt and leaves "MEM2" at 0. Second launch: a new prompt
     * appears, "Yes" stores 1 and opens the store app. Third launch: no new prompt.
     */
    @Test
    public void ratePromptComesBackUntilYes() {
        Activity activity = Robolectric.setupActivity(screen);
        final AlertDialog first = click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(first.isShowing());
        // getPreferences is kept per activity class, so this reads only the tested screen's own
        // store.
        assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt("MEM2", 0));

        activity = Robolectric.setupActivity(screen);
        final AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog shows that the prompt was built again rather than the old one still
        // being the latest.
        assertNotSame(first, second);
        click(second, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("MEM2", 0));
        assertEquals("market://details?id=com.mibevel.christmascandlewidget", next(activity));

        Robolectric.setupActivity(screen);
        // The latest dialog is still the second one, so the launch after "Yes" showed nothing.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
        // The other screen keeps its own "MEM2", so it still asks.
        Robolectric.setupActivity(other);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void wifiButtonTogglesWifiAndIcon() {
        final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Starting from disabled makes the first icon predictable; Robolectric's WifiManager keeps
        // the state set here.
        wifi.setWifiEnabled(false);
        final Activity activity = Robolectric.setupActivity(screen);
        assertEquals(R.drawable.wifidisabled, icon(activity, R.id.ImageButton03));
        activity.findViewById(R.id.ImageButton03).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi, icon(activity, R.id.ImageButton03));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortcutsOpenSystemSettingsAndClose() {
        // Parallel to actions: index i pairs each shortcut button with the settings action its
        // click must start, so both arrays need the same length and order.
        final int[] buttons = {R.id.ImageButton02, R.id.ImageButton05, R.id.ImageButton08, R.id.ImageButton04, R.id.ImageButton01};
        final String[] actions = {android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, "android.settings.BLUETOOTH_SETTINGS",
                "android.settings.SOUND_SETTINGS", "com.android.settings.DISPLAY_SETTINGS", "android.intent.action.POWER_USAGE_SUMMARY"};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh screen for each button, because every click finishes the screen.
            final Activity activity = Robolectric.setupActivity(screen);
            activity.findViewById(buttons[i]).performClick();
            final Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            assertTrue(started.hasCategory(Intent.CATEGORY_DEFAULT));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void rateButtonOpensDialogWhoseOkOpensStore() {
        // The rate button opens a dialog titled "Rate ;)", and its neutral button opens the web
        // store page.
        final Activity activity = Robolectric.setupActivity(screen);
        activity.findViewById(R.id.button1).performClick();
        final AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate ;)", shadowOf(rate).getTitle().toString());
        click(rate, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(STORE, next(activity));
    }

    @Test
    public void menuInflatesAndPauseFinishes() {
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // Passes the shadow's menu to the screen; true means the menu would be shown.
        assertTrue(controller.get().onCreateOptionsMenu(shadowOf(controller.get()).getOptionsMenu()));
        assertFalse(controller.get().isFinishing());
        // The screen is not finishing before the pause and is finishing right after it.
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
