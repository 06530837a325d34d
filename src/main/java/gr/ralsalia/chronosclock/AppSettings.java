package gr.ralsalia.chronosclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ui.ClockFace;
import ui.ClockFont;
import ui.ColorTheme;

/**
 * The app's settings. prefs holds the default SharedPreferences, which callers read and write by
 * key; the getters below turn the stored values back into the clock's choices, and an unset or
 * unknown value gives the clock view's default.
 */
public final class AppSettings {
    public final SharedPreferences prefs;

    public AppSettings(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The clock face stored by its key under key_clock_face. */
    public final ClockFace getClockFace() {
        String key = this.prefs.getString("key_clock_face", null);
        for (ClockFace face : ClockFace.values()) {
            if (face.key.equals(key)) return face;
        }
        return ClockFace.FLOAT_DIGITAL;
    }

    /** The font stored by its key under key_font. */
    public final ClockFont getClockFont() {
        String key = this.prefs.getString("key_font", null);
        for (ClockFont font : ClockFont.values()) {
            if (font.key.equals(key)) return font;
        }
        return ClockFont.DYNAPUFF;
    }

    /** The colour theme stored by its name under key_theme. */
    public final ColorTheme getTheme() {
        String name = this.prefs.getString("key_theme", null);
        for (ColorTheme theme : ColorTheme.values()) {
            if (theme.name().equals(name)) return theme;
        }
        return ColorTheme.ELECTRIC_BLUE;
    }

    /** Whether "always dark" (key_force_night_mode) is on. */
    public final boolean isForceNightMode() {
        return this.prefs.getBoolean("key_force_night_mode", false);
    }
}
