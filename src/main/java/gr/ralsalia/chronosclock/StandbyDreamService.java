package gr.ralsalia.chronosclock;

import android.content.SharedPreferences;
import android.service.dreams.DreamService;

import ui.WakeAction;

/**
 * The screen saver: the floating clock with the saved settings. A tap ends the dream, and a long
 * press opens the standby screen and ends it.
 */
public final class StandbyDreamService extends DreamService {
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Interactive, so that touches reach the clock view instead of ending the dream at once.
        setInteractive(true);
        setFullscreen(true);
        AppSettings settings = new AppSettings(this);
        SharedPreferences prefs = settings.prefs;
        // The same keys and defaults as StandbyActivity.onCreate.
        FloatClockView clockView = new FloatClockView(this, null);
        clockView.setClockFace(settings.getClockFace());
        clockView.setTheme(settings.getTheme());
        clockView.setClockFont(settings.getClockFont());
        clockView.set24Hour(prefs.getBoolean("key_24_hour", false));
        clockView.setFloatingEnabled(prefs.getBoolean("key_floating", true));
        clockView.setShowDate(prefs.getBoolean("key_show_date", true));
        clockView.setShowBattery(prefs.getBoolean("key_show_battery", true));
        clockView.setShowAlarm(prefs.getBoolean("key_show_alarm", true));
        clockView.setBurnInProtectionEnabled(prefs.getBoolean("key_burn_in_protection", true));
        if (settings.isForceNightMode()) {
            clockView.setNightModeFraction(1.0f);
        }
        clockView.setDismissOnTapEnabled(true);
        clockView.setOnSingleTapListener(new WakeAction(this, 0));
        clockView.setOnLongPressListener(new WakeAction(this, 1));
        setContentView(clockView);
    }
}
