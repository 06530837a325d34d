package androidx.emoji2.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import ui.ClockFace;
import ui.ClockFont;
import ui.ColorTheme;

/**
 * The app's settings. Built on a context, b holds the default SharedPreferences, which callers
 * cast to read and write the keys; the getters below turn the stored values back into the clock's
 * choices, and an unset or unknown value gives the clock view's default. Built on a view, b holds
 * that view, for the insets controllers.
 */
public final class p_2 {
    public final Object b;

    public p_2(Context context) {
        this.b = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public p_2(View view) {
        this.b = view;
    }

    /** The clock face stored by its key under key_clock_face. */
    public final ClockFace v() {
        String key = ((SharedPreferences) this.b).getString("key_clock_face", null);
        for (ClockFace face : ClockFace.values()) {
            if (face.key.equals(key)) return face;
        }
        return ClockFace.FLOAT_DIGITAL;
    }

    /** The font stored by its key under key_font. */
    public final ClockFont w() {
        String key = ((SharedPreferences) this.b).getString("key_font", null);
        for (ClockFont font : ClockFont.values()) {
            if (font.key.equals(key)) return font;
        }
        return ClockFont.DYNAPUFF;
    }

    /** The colour theme stored by its name under key_theme. */
    public final ColorTheme x() {
        String name = ((SharedPreferences) this.b).getString("key_theme", null);
        for (ColorTheme theme : ColorTheme.values()) {
            if (theme.name().equals(name)) return theme;
        }
        return ColorTheme.ELECTRIC_BLUE;
    }

    /** Whether "always dark" (key_force_night_mode) is on. */
    public final boolean z() {
        return ((SharedPreferences) this.b).getBoolean("key_force_night_mode", false);
    }
}
