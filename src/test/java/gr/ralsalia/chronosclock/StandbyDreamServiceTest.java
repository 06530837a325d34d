/*
 * Robolectric tests that the screensaver dream service builds its clock from the saved theme,
 * face, font, 24-hour and night settings. They also check that a tap stops the dream, and that a
 * long press opens StandbyActivity as a new task and then stops the dream.
 */
package gr.ralsalia.chronosclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.ClockFace;
import ui.ClockFont;
import ui.ColorTheme;

@RunWith(RobolectricTestRunner.class)
public class StandbyDreamServiceTest {

    @Test
    public void screenSaverShowsTheSavedClockATapEndsItALongPressOpensStandby() {
        // Written with commit, which saves synchronously, so the values are stored before the
        // dream starts and reads them.
        Hosts.prefs().edit().putString("key_theme", "CANDY").putString("key_clock_face", "celestial_sphere").putString("key_font", "mono")
                .putBoolean("key_24_hour", true).putBoolean("key_force_night_mode", true).commit();
        StandbyDreamService dream = Hosts.startDream();
        FloatClockView clock = Hosts.clockOf(dream);
        assertEquals(ColorTheme.CANDY, clock.getTheme());
        assertEquals(ClockFace.CELESTIAL_SPHERE, clock.getClockFace());
        assertEquals(ClockFont.MONO, clock.getClockFont());
        assertTrue(clock.is24Hour);
        // Forcing night mode puts the night fraction fully at 1 rather than somewhere between 0
        // and 1.
        assertEquals(1f, clock.getNightModeFraction(), 0f);
        // Drawn at a fixed 480 by 800 size before the tap, whose coordinates are taken from
        // ringBounds.
        Hosts.draw(clock, 480, 800);
        // inside the sphere's ring, where a tap on the standby screen only pulses it
        Hosts.tap(clock, clock.ringBounds.centerX(), clock.ringBounds.centerY());
        assertTrue(shadowOf(dream).isStoppedBySelf());

        // A fresh dream is needed because the first one has already stopped itself.
        StandbyDreamService next = Hosts.startDream();
        Hosts.longPress(Hosts.clockOf(next));
        Intent started = shadowOf(next).getNextStartedActivity();
        assertEquals(StandbyActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started from a service rather than an activity, so it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(shadowOf(next).isStoppedBySelf());
    }
}
