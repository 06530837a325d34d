/*
 * Two tap actions on the clock view, chosen only by constructor argument order. The (view,
 * activity) constructor sets kind 0, which leaves edit mode if the view is in it and otherwise
 * does nothing. The (activity, view) constructor sets kind 1, which flips the forced-night
 * preference, reloads settings, animates the night level to the new state and plays a key-press
 * haptic. invoke always returns Unit.INSTANCE.
 */
package ui;

import android.view.HapticFeedbackConstants;

import gr.ralsalia.chronosclock.AppSettings;
import gr.ralsalia.chronosclock.FloatClockView;
import gr.ralsalia.chronosclock.StandbyActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import listeners.TapListener;

public final class FaceTapAction implements TapListener {
    /**
     * Fixed by which constructor is used; swapping the two arguments switches behavior.
     */
    public final int kind;
    public final FloatClockView view;
    public final StandbyActivity activity;

    public FaceTapAction(FloatClockView floatClockView, StandbyActivity standbyActivity) {
        this.kind = 0;
        this.view = floatClockView;
        this.activity = standbyActivity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        FloatClockView floatClockView = this.view;
        StandbyActivity standbyActivity = this.activity;
        switch (kind) {
            case 0:
                if (floatClockView.editMode) {
                    standbyActivity.applyEditMode(false);
                    break;
                }
                break;
            default:
                AppSettings appSettings = standbyActivity.settings;
                if (appSettings != null) {
                    // Example: forced night currently on, so true is stored as false, and the
                    // night level animates to 0.0f.
                    boolean isForceNightMode = appSettings.isForceNightMode();
                    boolean enableForceNight = !isForceNightMode;
                    // Read again from the activity instead of reusing appSettings; both refer to
                    // the same field here.
                    AppSettings appSettings2 = standbyActivity.settings;
                    if (appSettings2 != null) {
                        appSettings2.prefs.edit().putBoolean("key_force_night_mode", enableForceNight).apply();
                        // The preference write comes before the reload and the animation, in the
                        // same order as switch type 5 in SettingsToggleListener.
                        standbyActivity.loadSettings();
                        standbyActivity.animateNightMode(!isForceNightMode ? 1.0f : 0.0f);
                        floatClockView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("settings");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
        }
        return Unit.INSTANCE;
    }

    public FaceTapAction(StandbyActivity standbyActivity, FloatClockView floatClockView) {
        this.kind = 1;
        this.activity = standbyActivity;
        this.view = floatClockView;
    }
}
