/*
 * Robolectric tests that start StandbyActivity through Hosts and feed sensor events straight into
 * onSensorChanged. After each event they run the main looper long enough for animations to finish,
 * then read the clock view's fields. The view's state is the only thing checked, so the tests
 * follow the timing rules from outside: thresholds in lux and m/s², offsets in dp, and refresh
 * gaps in ms.
 */
package gr.ralsalia.chronosclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.os.BatteryManager;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.ClockFace;
import ui.ClockFont;
import ui.ColorTheme;

/** The rules the jobs rest on: sensor thresholds, parallax, burn-in, info refresh, settings, fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class ClockRulesTest {

    /**
     * Sends one light reading, then runs the looper for 600 ms so the night-mode fade can finish
     * before the fraction is read.
     */
    private static float light(StandbyActivity activity, float lux) {
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_LIGHT, lux));
        Hosts.idle(600);
        return activity.binding.clockView.getNightModeFraction();
    }

    @Test
    public void lightSensorEntersNightAtTwoLuxLeavesAboveSixAndAlwaysDarkWins() {
        // Stored before start so the activity picks up auto night when it loads its settings.
        Hosts.prefs().edit().putBoolean("key_auto_night_mode", true).commit();
        StandbyActivity activity = Hosts.startActivity();
        // Hysteresis: 3 lux leaves day mode as it is, 2 lux turns night on, 6 lux keeps night, and
        // only a reading above 6 (6.5 here) brings day back.
        assertEquals(0f, light(activity, 3f), 0f);
        assertEquals(1f, light(activity, 2f), 0f);
        assertEquals(1f, light(activity, 6f), 0f);
        assertEquals(0f, light(activity, 6.5f), 0f);

        // With always dark stored and the settings reloaded, auto night must be off, so even 100
        // lux keeps the fraction at 1.
        Hosts.prefs().edit().putBoolean("key_force_night_mode", true).commit();
        activity.loadSettings();
        activity.binding.clockView.setNightModeFraction(1f);
        assertFalse(activity.autoNightEnabled);
        assertEquals(1f, light(activity, 100f), 0f);
    }

    @Test
    public void parallaxIsScaledClampedCenteredOnBadReadingsAndFollowsRotation() {
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        float dp = clock.getResources().getDisplayMetrics().density;
        // A tilt far past the limit caps both axes at 48 dp; the y reading of -20 gives +48 dp.
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_GRAVITY, 9.81f, -20f, 0f));
        assertEquals(48f * dp, clock.targetOffsetX, 1e-3f);
        assertEquals(48f * dp, clock.targetOffsetY, 1e-3f);
        // NaN and infinite readings send the target back to the centre instead of into the
        // offsets.
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_GRAVITY, Float.NaN, Float.POSITIVE_INFINITY, 9.81f));
        assertEquals(0f, clock.targetOffsetX, 0f);
        assertEquals(0f, clock.targetOffsetY, 0f);

        // With the display turned 90 degrees, a y reading moves the clock along x with the sign
        // flipped: 4.4 gives -0.8 × 32 dp, and y stays 0.
        shadowOf(activity.getDisplay()).setRotation(Surface.ROTATION_90);
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_GRAVITY, 0f, 4.4f, 0f));
        assertEquals(-0.8f * 32 * dp, clock.targetOffsetX, 1e-3f);
        assertEquals(0f, clock.targetOffsetY, 0f);
    }

    @Test
    public void aNudgeNeedsMoreThanTwoFromGravityAndSomeNightTint() {
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        clock.setNightModeFraction(1f);
        // At full night, z = 11.5 is only 1.69 away from 9.81, so no nudge starts; 7.5 is 2.31
        // away, which is over 2, so one does.
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 11.5f));
        assertNull(clock.nudgeAnimator);
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 7.5f));
        assertNotNull(clock.nudgeAnimator);

        // Cleared so that the null check below can only pass if no new nudge starts.
        clock.nudgeAnimator = null;
        // 12.5 is 2.69 from gravity, enough motion, but a tint of 0.1 is still too little for a
        // nudge.
        clock.setNightModeFraction(0.1f);
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 12.5f));
        assertNull(clock.nudgeAnimator);
    }

    @Test
    public void burnInShiftsWithinEightDpOncePerMinuteAndStopsWhenOff() {
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        float range = 8f * clock.getResources().getDisplayMetrics().density;
        // After a minute the first shift must be nonzero and lie within ±8 dp on each axis.
        Hosts.idle(61_000);
        Hosts.draw(clock, 480, 800);
        float x = clock.burnInOffsetX;
        float y = clock.burnInOffsetY;
        assertTrue(x != 0f || y != 0f);
        assertTrue(Math.abs(x) <= range && Math.abs(y) <= range);
        // Thirty seconds later the shift is unchanged, because it moves at most once a minute.
        Hosts.idle(30_000);
        Hosts.draw(clock, 480, 800);
        assertEquals(x, clock.burnInOffsetX, 0f);

        clock.setFloatingEnabled(false); // no frame until the next minute unless one is asked for
        Hosts.draw(clock, 480, 800);
        shadowOf(clock).clearWasInvalidated();
        // Floating is off, so this frame can only come from turning burn-in off. The flag was
        // cleared just before, which shows that the setter asks for a redraw itself.
        clock.setBurnInProtectionEnabled(false);
        assertTrue(shadowOf(clock).wasInvalidated());
        Hosts.draw(clock, 480, 800);
        assertEquals(0f, clock.burnInOffsetX, 0f);
        assertEquals(0f, clock.burnInOffsetY, 0f);
    }

    @Test
    public void infoRowRefreshesAtMostEveryFiveSecondsButAtOnceOnTwentyFourHour() {
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        BatteryManager battery = RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        // An alarm one hour ahead, so alarmText has something to show.
        activity.getSystemService(AlarmManager.class).setAlarmClock(
                new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 3_600_000L, null),
                PendingIntent.getBroadcast(activity, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE));
        Hosts.draw(clock, 480, 800);
        String alarm12 = clock.alarmText;
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 40);
        // One second after the battery drops to 40 the row still shows 50; only after 5 more
        // seconds does the next frame read 40.
        Hosts.idle(1_000);
        Hosts.draw(clock, 480, 800);
        assertEquals(50, clock.batteryPercent);
        Hosts.idle(5_000);
        Hosts.draw(clock, 480, 800);
        assertEquals(40, clock.batteryPercent);

        // Switching to 24-hour reformats the alarm on the very next frame with no wait. The
        // 12-hour text ends in AM or PM, while the 24-hour one does not.
        clock.set24Hour(true);
        Hosts.draw(clock, 480, 800);
        assertTrue(alarm12, alarm12.endsWith("M"));
        assertFalse(clock.alarmText, clock.alarmText.endsWith("M"));
    }

    /**
     * The values the clock falls back to when nothing usable is stored: no night tint.
     */
    private static void assertDefaults(StandbyActivity activity) {
        FloatClockView clock = activity.binding.clockView;
        assertEquals(ClockFace.FLOAT_DIGITAL, clock.getClockFace());
        assertEquals(ClockFont.DYNAPUFF, clock.getClockFont());
        assertEquals(ColorTheme.ELECTRIC_BLUE, clock.getTheme());
        assertEquals(0f, clock.getNightModeFraction(), 0f);
    }

    @Test
    public void unsetOrUnknownSettingsGiveTheClockDefaults() {
        assertDefaults(Hosts.startActivity());
        // No face or font matches these keys. Themes are matched by enum name ("ELECTRIC_BLUE"),
        // so the lowercase "electric_blue" also matches nothing, and all three fall back.
        Hosts.prefs().edit().putString("key_clock_face", "sundial").putString("key_font", "comic")
                .putString("key_theme", "electric_blue").commit();
        assertDefaults(Hosts.startActivity());
    }

    @Test
    public void screenSaverSettingsFallBackToDisplaySettingsAndFailedStartsAreIgnored() {
        StandbyActivity activity = Hosts.startActivity();
        // From here on, starting an activity that nothing resolves fails as it would on a device.
        // The dream settings are not resolvable, so the click has to fall back to display
        // settings.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo display = new ResolveInfo();
        display.activityInfo = new ActivityInfo();
        display.activityInfo.packageName = "com.android.settings";
        display.activityInfo.name = "DisplaySettings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.DISPLAY_SETTINGS"), display);
        activity.showCustomizerDialog();
        activity.customizerDialog.findViewById(R.id.btnScreenSaverSettings).performClick();
        assertEquals("android.settings.DISPLAY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // With display settings gone as well, neither the button nor the link may start anything
        // or let the failure escape the test.
        shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(
                new Intent("android.settings.DISPLAY_SETTINGS"), "com.android.settings");
        activity.showCustomizerDialog();
        activity.customizerDialog.findViewById(R.id.btnScreenSaverSettings).performClick();
        new ui.LinkAction(activity, 0).invoke(); // no browser either
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
