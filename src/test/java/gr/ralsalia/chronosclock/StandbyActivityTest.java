/*
 * One Robolectric test per job of the standby screen: drawing, customizer choices, behaviour
 * switches, edit mode, gestures, sensors, About and the settings links. Each test starts
 * StandbyActivity through Hosts, acts on it by clicking views in the customizer dialog or sending
 * touches and sensor events, and runs the looper so animations and dismissals finish. It then
 * checks the clock view's fields, the stored preferences, the window and the intents that were
 * started. Preferences start empty in each test, so anything a test stores before startActivity is
 * what the activity loads.
 */
package gr.ralsalia.chronosclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ui.ClockFace;
import ui.ClockFont;
import ui.ColorTheme;

/** One test a job of the standby screen, through StandbyActivity as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class StandbyActivityTest {

    /**
     * showCustomizerDialog stores the dialog in customizerDialog, and this returns that field.
     */
    private static BottomSheetDialog openCustomizer(StandbyActivity activity) {
        activity.showCustomizerDialog();
        return activity.customizerDialog;
    }

    /**
     * Clicks the index-th chip of a container, then runs 600 ms of looper time so the dialog's
     * dismissal and any fade can finish.
     */
    private static void clickChild(BottomSheetDialog dialog, int containerId, int index) {
        ((ViewGroup) dialog.findViewById(containerId)).getChildAt(index).performClick();
        Hosts.idle(600);
    }

    @Test
    public void standbyScreenShowsTimeDateBatteryAndAlarmImmersively() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 73);
        Calendar alarm = Calendar.getInstance();
        // Set for tomorrow at 6:45, so the alarm lies ahead of now whatever the time of day.
        alarm.add(Calendar.DAY_OF_YEAR, 1);
        alarm.set(Calendar.HOUR_OF_DAY, 6);
        alarm.set(Calendar.MINUTE, 45);
        StandbyActivity activity = Hosts.startActivity();
        activity.getSystemService(AlarmManager.class).setAlarmClock(new AlarmManager.AlarmClockInfo(alarm.getTimeInMillis(), null),
                PendingIntent.getBroadcast(app, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE));
        FloatClockView clock = activity.binding.clockView;

        // The 12-hour pattern matches the default setting. The minute may change between reading
        // the clock and drawing it, so either reading passes.
        SimpleDateFormat time = new SimpleDateFormat("hh:mm");
        String before = time.format(new Date());
        Hosts.draw(clock, 480, 800);
        String shown = clock.hourText + ":" + clock.minuteText;
        assertTrue(shown, List.of(before, time.format(new Date())).contains(shown));
        assertEquals(new SimpleDateFormat("EEEE, MMM d").format(new Date()).toUpperCase(), clock.dateText);
        assertEquals(73, clock.batteryPercent);
        // 12-hour form with no leading zero on the hour.
        assertEquals("6:45 AM", clock.alarmText);
        shadowOf(clock).clearWasInvalidated();
        // The floating clock posts its next redraw within 20 ms of a frame.
        Hosts.idle(20); // the floating clock's next tick
        assertTrue(shadowOf(clock).wasInvalidated());

        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // PhoneWindow's private flag; false means the window is drawn edge to edge.
        assertFalse((Boolean) ReflectionHelpers.getField(activity.getWindow(), "mDecorFitsSystemWindows")); // edge to edge
        WindowInsetsController insets = activity.getWindow().getInsetsController();
        // Neither status nor navigation bars are requested visible, and a swipe shows them only
        // for a moment.
        assertEquals(0, insets.getRequestedVisibleTypes() & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()));
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, insets.getSystemBarsBehavior());
    }

    @Test
    public void everyFaceDrawsInBothOrientationsAndAPickedFaceIsStored() {
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        clock.setFloatingEnabled(false);
        for (ClockFace face : ClockFace.values()) {
            clock.setClockFace(face);
            // Landscape 800 × 480: the ring's radius is 0.42 of the shorter side, 0.42 × 480 =
            // 201.6.
            Hosts.draw(clock, 800, 480);
            if (face == ClockFace.CELESTIAL_SPHERE) {
                assertEquals(0.42f * 480, clock.ringBounds.height() / 2, 0.01f);
            } else {
                // landscape: hours and minutes on one row
                assertEquals(face.name(), clock.digitRects[0].bottom, clock.digitRects[3].bottom, 0.01f);
            }
            Hosts.draw(clock, 480, 800);
            if (face == ClockFace.CELESTIAL_SPHERE) {
                // Portrait 480 × 800: the ring is centred across the width, at 240.
                assertEquals(240f, clock.ringBounds.centerX(), 0.01f);
            } else {
                // portrait: minutes stacked under the hours
                assertTrue(face.name(), clock.digitRects[3].top > clock.digitRects[0].bottom);
            }
        }

        BottomSheetDialog dialog = openCustomizer(activity);
        // The third chip is NEON_GLOW, in enum order. It is stored by its key, and the dialog
        // closes.
        clickChild(dialog, R.id.faceContainer, 2);
        assertEquals(ClockFace.NEON_GLOW, clock.getClockFace());
        assertEquals("neon_glow", Hosts.prefs().getString("key_clock_face", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickingAThemeAppliesItAndSwitchesNightModesOff() {
        // Both night modes are stored before start, so the clock opens fully tinted.
        Hosts.prefs().edit().putBoolean("key_force_night_mode", true).putBoolean("key_auto_night_mode", true).commit();
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        assertEquals(1f, clock.getNightModeFraction(), 0f);
        BottomSheetDialog dialog = openCustomizer(activity);
        CompoundButton force = dialog.findViewById(R.id.switchForceNight);
        CompoundButton auto = dialog.findViewById(R.id.switchAutoNight);

        // The second palette chip is AURORA. Picking it stores the enum name, clears both night
        // preferences and their switches, removes the tint, and paints the preview dot with the
        // theme's gradient.
        clickChild(dialog, R.id.paletteContainer, 1);
        assertEquals(ColorTheme.AURORA, clock.getTheme());
        assertEquals("AURORA", Hosts.prefs().getString("key_theme", null));
        assertFalse(Hosts.prefs().getBoolean("key_force_night_mode", true));
        assertFalse(Hosts.prefs().getBoolean("key_auto_night_mode", true));
        assertFalse(force.isChecked() || auto.isChecked());
        assertEquals(0f, clock.getNightModeFraction(), 0f);
        GradientDrawable dot = (GradientDrawable) activity.binding.colorPreviewDot.getBackground();
        assertArrayEquals(ColorTheme.AURORA.gradientColors, dot.getColors());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickingAFontAppliesItToTheDigits() {
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        BottomSheetDialog dialog = openCustomizer(activity);
        // The second font chip is MONO, stored by its key.
        clickChild(dialog, R.id.fontContainer, 1);
        assertEquals(ClockFont.MONO, clock.getClockFont());
        assertEquals("mono", Hosts.prefs().getString("key_font", null));
        // the font resource loaded: not the bold sans-serif fallback
        assertNotEquals(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), clock.textPaint.getTypeface());
        // The glow paint shares the view's Typeface instance, so glow and digits use the same
        // font.
        assertSame(clock.typeface, clock.glowPaint.getTypeface());
        assertFalse(dialog.isShowing());
    }

    /**
     * Turns a check on the clock view into a check on the activity, so all rows of the table share
     * one type.
     */
    private static Predicate<StandbyActivity> view(Predicate<FloatClockView> test) {
        return activity -> test.test(activity.binding.clockView);
    }

    @Test
    public void behaviourSwitchesStoreTheirKeyApplyAtOnceAndComeBack() {
        // Light and gravity sensors must exist before start, or there would be no listener to
        // check.
        Hosts.addSensors();
        // switch, key, and where the clock shows it
        Object[][] switches = {
            {R.id.switch24Hour, "key_24_hour", view(clock -> clock.is24Hour)},
            {R.id.switchFloating, "key_floating", view(clock -> clock.floatingEnabled)},
            {R.id.switchAutoNight, "key_auto_night_mode", (Predicate<StandbyActivity>) activity -> activity.autoNightEnabled
                    && shadowOf(activity.sensorManager).hasListener(activity, activity.lightSensor)},
            {R.id.switchForceNight, "key_force_night_mode", view(clock -> clock.getNightModeFraction() == 1f)},
            {R.id.switchDate, "key_show_date", view(clock -> clock.showDate)},
            {R.id.switchBattery, "key_show_battery", view(clock -> clock.showBattery)},
            {R.id.switchAlarm, "key_show_alarm", view(clock -> clock.showAlarm)},
            {R.id.switchGyro, "key_gyro_parallax", (Predicate<StandbyActivity>) activity -> activity.gyroParallaxEnabled
                    && activity.binding.clockView.gyroParallaxEnabled},
            {R.id.switchNudgeWake, "key_nudge_wake", (Predicate<StandbyActivity>) activity -> activity.nudgeWakeEnabled
                    && activity.binding.clockView.nudgeWakeEnabled},
            {R.id.switchBurnIn, "key_burn_in_protection", view(clock -> clock.burnInProtectionEnabled)},
        };
        StandbyActivity activity = Hosts.startActivity();
        BottomSheetDialog dialog = openCustomizer(activity);
        for (Object[] row : switches) {
            CompoundButton button = dialog.findViewById((Integer) row[0]);
            // Each switch is flipped from whatever state it is in, so the expected value is the
            // opposite of its current check.
            boolean on = !button.isChecked();
            button.performClick();
            Hosts.idle(600);
            // The preference lookup falls back to !on, so a key that was never written fails the
            // assertion.
            assertEquals(row[1].toString(), on, Hosts.prefs().getBoolean(row[1].toString(), !on));
            assertEquals(row[1].toString(), on, ((Predicate<StandbyActivity>) row[2]).test(activity));
        }

        // A fresh activity loads what the loop stored: every switch shows its stored value, and
        // each effect matches it.
        StandbyActivity next = Hosts.startActivity();
        BottomSheetDialog nextDialog = openCustomizer(next);
        for (Object[] row : switches) {
            boolean stored = Hosts.prefs().getBoolean(row[1].toString(), false);
            assertEquals(row[1].toString(), stored, ((CompoundButton) nextDialog.findViewById((Integer) row[0])).isChecked());
            if (!row[1].equals("key_auto_night_mode")) { // always dark, now on, keeps auto night off
                assertEquals(row[1].toString(), stored, ((Predicate<StandbyActivity>) row[2]).test(next));
            }
        }
    }

    @Test
    public void editModeEntersOnLongPressAndLeavesByDoneTapOrClosing() {
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        // A long press enters edit mode: the content shrinks to 0.88, the overlay appears and the
        // customizer opens.
        Hosts.longPress(clock);
        Hosts.idle(400);
        assertTrue(clock.editMode);
        assertEquals(0.88f, clock.contentScale, 1e-4f);
        assertEquals(View.VISIBLE, activity.binding.editModeOverlay.getVisibility());
        assertTrue(activity.customizerDialog.isShowing());

        // Closing the customizer leaves edit mode. The 400 ms let the scale animate back to 1 and
        // the overlay hide.
        activity.customizerDialog.dismiss();
        Hosts.idle(400);
        assertFalse(clock.editMode);
        assertEquals(1f, clock.contentScale, 1e-4f);
        assertEquals(View.GONE, activity.binding.editModeOverlay.getVisibility());

        // Two other ways out of edit mode are the Done button and a tap on the clock; the colour
        // button reopens the customizer.
        activity.applyEditMode(true);
        activity.binding.doneButton.performClick();
        assertFalse(clock.editMode);

        activity.applyEditMode(true);
        Hosts.tap(clock, 5, 5);
        assertFalse(clock.editMode);

        activity.binding.colorPickerButton.performClick();
        assertTrue(activity.customizerDialog.isShowing());
    }

    @Test
    public void doubleTapTogglesAlwaysDark() {
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        // Each double tap flips the stored always-dark setting, and the fraction follows it to 1
        // and back to 0.
        Hosts.doubleTap(clock, 5, 5);
        Hosts.idle(600);
        assertTrue(Hosts.prefs().getBoolean("key_force_night_mode", false));
        assertEquals(1f, clock.getNightModeFraction(), 0f);
        Hosts.doubleTap(clock, 5, 5);
        Hosts.idle(600);
        assertFalse(Hosts.prefs().getBoolean("key_force_night_mode", true));
        assertEquals(0f, clock.getNightModeFraction(), 0f);
    }

    @Test
    public void tapKicksTheDigitHitOrPulsesTheSphere() {
        Hosts.prefs().edit().putBoolean("key_floating", false).commit(); // still digits: a frame a minute
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        Hosts.draw(clock, 480, 800);
        // Placing the rect here makes the tap at (150, 150) hit hour digit 1 whatever the layout
        // was.
        clock.digitRects[1].set(100, 100, 200, 200); // where the last frame put the second hour digit
        shadowOf(clock).clearWasInvalidated();
        Hosts.tap(clock, 150, 150);
        assertTrue("the kick asks for a frame", shadowOf(clock).wasInvalidated());
        // Only the hit digit is kicked, at -35 dp scaled by density. The next frame then moves its
        // position away from 0.
        assertEquals(-35f * clock.getResources().getDisplayMetrics().density, clock.jitterVel[1], 0f);
        assertEquals(0f, clock.jitterVel[0], 0f);
        Hosts.draw(clock, 480, 800);
        assertNotEquals(0f, clock.jitterPos[1], 0f);

        clock.setClockFace(ClockFace.CELESTIAL_SPHERE);
        Hosts.draw(clock, 480, 800);
        // In edit mode with the sphere face, a tap at the ring's centre pulses the hands (velocity
        // -0.15) and does not leave edit mode.
        activity.applyEditMode(true);
        Hosts.idle(400);
        shadowOf(clock).clearWasInvalidated();
        Hosts.tap(clock, clock.ringBounds.centerX(), clock.ringBounds.centerY());
        assertTrue("the pulse asks for a frame", shadowOf(clock).wasInvalidated());
        assertEquals(-0.15f, clock.handVelocity, 0f);
        assertTrue("a tap in the ring is not a single tap", clock.editMode);
    }

    @Test
    public void autoNightFollowsTheLightSensor() {
        Hosts.addSensors();
        Hosts.prefs().edit().putBoolean("key_auto_night_mode", true).commit();
        StandbyActivity activity = Hosts.startActivity();
        // Auto night registers the light listener at start; 1 lux tints fully and 40 lux clears
        // the tint.
        assertTrue(shadowOf(activity.sensorManager).hasListener(activity, activity.lightSensor));
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_LIGHT, 1f));
        Hosts.idle(600);
        assertEquals(1f, activity.binding.clockView.getNightModeFraction(), 0f);
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_LIGHT, 40f));
        Hosts.idle(600);
        assertEquals(0f, activity.binding.clockView.getNightModeFraction(), 0f);
    }

    @Test
    public void tiltShiftsTheDigitsAndANudgeFlashesRedAtNight() {
        Hosts.addSensors();
        Hosts.prefs().edit().putBoolean("key_floating", false).commit();
        StandbyActivity activity = Hosts.startActivity();
        FloatClockView clock = activity.binding.clockView;
        assertTrue(shadowOf(activity.sensorManager).hasListener(activity, activity.motionSensor));
        float dp = clock.getResources().getDisplayMetrics().density;
        // A 4.4 x-reading asks for 0.8 × 32 dp along x. Sixty frames of easing bring the offset
        // within 0.4 px of that target.
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_GRAVITY, 4.4f, 0f, 8.77f));
        assertEquals(0.8f * 32 * dp, clock.targetOffsetX, 1e-3f);
        assertEquals(0f, clock.targetOffsetY, 0f);
        for (int frame = 0; frame < 60; frame++) Hosts.draw(clock, 480, 800);
        assertEquals(clock.targetOffsetX, clock.offsetX, 0.4f);

        clock.setNightModeFraction(1f);
        // With z = 12.5, 2.69 away from 9.81, and full tint, a nudge starts.
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 12.5f));
        assertTrue(clock.nudgeAnimator.isRunning());
        clock.nudgeAnimator.setCurrentPlayTime(1000); // Robolectric ends animators on their first frame
        // Partway through, the red blend lies strictly between 0 and 1.
        assertTrue(clock.redBlend > 0f && clock.redBlend < 1f);

        BottomSheetDialog dialog = openCustomizer(activity);
        // Turning parallax and nudge off unregisters the motion listener, yet frames keep coming
        // while the digits ease back to the centre.
        dialog.findViewById(R.id.switchGyro).performClick();
        dialog.findViewById(R.id.switchNudgeWake).performClick();
        Hosts.idle(600);
        Hosts.draw(clock, 480, 800);
        shadowOf(clock).clearWasInvalidated();
        Hosts.idle(100);
        assertTrue("with parallax off the digits ease back to the centre", shadowOf(clock).wasInvalidated());
        // Cleared so that the null check proves no new nudge starts.
        clock.nudgeAnimator = null;
        assertFalse(shadowOf(activity.sensorManager).hasListener(activity, activity.motionSensor));
        activity.onSensorChanged(Hosts.sensor(Sensor.TYPE_ACCELEROMETER, 4.4f, 0f, 12.5f));
        assertEquals(0f, clock.targetOffsetX, 0f);
        assertNull(clock.nudgeAnimator);
    }

    @Test
    public void aboutShowsTheVersionOpensTheWebsiteAndCloses() {
        StandbyActivity activity = Hosts.startActivity();
        BottomSheetDialog customizer = openCustomizer(activity);
        // About opens as the secondary dialog, the customizer closes, and the version line is set.
        customizer.findViewById(R.id.btnAboutChronos).performClick();
        BottomSheetDialog about = activity.secondaryDialog;
        assertTrue(about.isShowing());
        assertFalse(customizer.isShowing());
        assertEquals("Version 1.0 • Ultimate Bedside Standby Clock",
                ((TextView) about.findViewById(R.id.txtAboutVersion)).getText().toString());

        // The button and the link text both open the same web page with ACTION_VIEW.
        for (int id : new int[]{R.id.btnVisitWebsite, R.id.txtRalsaliaLink}) {
            about.findViewById(id).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse("https://standby-clock.example/"), opened.getData());
        }

        // Close dismisses About and clears secondaryDialog.
        about.findViewById(R.id.btnCloseAbout).performClick();
        Hosts.idle(400);
        assertFalse(about.isShowing());
        assertNull(activity.secondaryDialog);
    }

    @Test
    public void screenSaverSettingsButtonOpensTheDreamSettings() {
        StandbyActivity activity = Hosts.startActivity();
        BottomSheetDialog customizer = openCustomizer(activity);
        // The button starts the screen-saver settings and closes the customizer.
        customizer.findViewById(R.id.btnScreenSaverSettings).performClick();
        assertEquals("android.settings.DREAM_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(customizer.isShowing());
    }
}
