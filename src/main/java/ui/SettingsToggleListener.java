/*
 * Each switch change is stored as a boolean preference in the activity's settings and then
 * mirrored in the app. Types 1–3 and 6–8 only call the matching clock view setter. Types 0 and 9
 * also reload settings and re-register the motion sensor. Types 4 and 5 do not touch the view;
 * they reload settings and may animate the night level. In every case the preference is written
 * before the binding is checked, so a missing binding throws only after the new value is stored.
 */
package ui;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import databinding.ActivityStandbyBinding;
import gr.ralsalia.chronosclock.AppSettings;
import gr.ralsalia.chronosclock.StandbyActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener serves several switches, chosen by type. Types 0 to 9 require the callback to be a
 * StandbyActivity, or the cast throws ClassCastException. Any other type drops the change.
 */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    /**
     * Typed as KeyEvent.Callback, which every Activity implements; each handled type casts it back
     * to StandbyActivity.
     */
    public final KeyEvent.Callback activity;

    public SettingsToggleListener(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.activity = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int type = this.type;
        KeyEvent.Callback callback = this.activity;
        switch (type) {
            case 0:
                StandbyActivity standbyActivity = (StandbyActivity) callback;
                // The Kotlin helper throws if the button is null, even though the button is
                // otherwise unused.
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AppSettings appSettings = standbyActivity.settings;
                if (appSettings != null) {
                    // Type 0, nudge wake. The steps run in this order: store, update the view,
                    // reload settings, then re-register the motion sensor. Only type 9 follows the
                    // same sequence.
                    appSettings.prefs.edit().putBoolean("key_nudge_wake", isChecked).apply();
                    ActivityStandbyBinding standbyBinding = standbyActivity.binding;
                    if (standbyBinding != null) {
                        standbyBinding.clockView.setNudgeWakeEnabled(isChecked);
                        standbyActivity.loadSettings();
                        standbyActivity.registerMotionSensor();
                        return;
                    }
                    // Reached with the preference already stored; the helper always throws, so the
                    // throw null after it never runs.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            case 1:
                StandbyActivity standbyActivity2 = (StandbyActivity) callback;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AppSettings appSettings2 = standbyActivity2.settings;
                if (appSettings2 != null) {
                    // Type 1, burn-in protection: view setter only, with no settings reload.
                    appSettings2.prefs.edit().putBoolean("key_burn_in_protection", isChecked).apply();
                    ActivityStandbyBinding standbyBinding2 = standbyActivity2.binding;
                    if (standbyBinding2 != null) {
                        standbyBinding2.clockView.setBurnInProtectionEnabled(isChecked);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            case 2:
                StandbyActivity standbyActivity3 = (StandbyActivity) callback;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AppSettings appSettings3 = standbyActivity3.settings;
                if (appSettings3 != null) {
                    // Type 2, 24-hour format: view setter only.
                    appSettings3.prefs.edit().putBoolean("key_24_hour", isChecked).apply();
                    ActivityStandbyBinding standbyBinding3 = standbyActivity3.binding;
                    if (standbyBinding3 != null) {
                        standbyBinding3.clockView.set24Hour(isChecked);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            case 3:
                StandbyActivity standbyActivity4 = (StandbyActivity) callback;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AppSettings appSettings4 = standbyActivity4.settings;
                if (appSettings4 != null) {
                    // Type 3, floating clock: view setter only.
                    appSettings4.prefs.edit().putBoolean("key_floating", isChecked).apply();
                    ActivityStandbyBinding standbyBinding4 = standbyActivity4.binding;
                    if (standbyBinding4 != null) {
                        standbyBinding4.clockView.setFloatingEnabled(isChecked);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            case 4:
                StandbyActivity standbyActivity5 = (StandbyActivity) callback;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AppSettings appSettings5 = standbyActivity5.settings;
                if (appSettings5 != null) {
                    // Type 4, auto night. The reload runs in both directions, but only the
                    // unchecked path can animate; checking it starts no animation from this
                    // listener.
                    appSettings5.prefs.edit().putBoolean("key_auto_night_mode", isChecked).apply();
                    standbyActivity5.loadSettings();
                    if (!isChecked) {
                        // Settings are read again after loadSettings, so the forced-night check
                        // sees the current stored flag.
                        AppSettings appSettings6 = standbyActivity5.settings;
                        if (appSettings6 != null) {
                            // Turning auto night off fades back to day only when "always dark" is
                            // off. Otherwise the current night level stays as it is.
                            if (!appSettings6.isForceNightMode()) {
                                standbyActivity5.animateNightMode(0.0f);
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("settings");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            case 5:
                StandbyActivity standbyActivity6 = (StandbyActivity) callback;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AppSettings appSettings7 = standbyActivity6.settings;
                if (appSettings7 != null) {
                    // Type 5, forced night: checked animates to 1.0f and unchecked to 0.0f. Unlike
                    // type 4, unchecking always fades to day, whatever the auto-night flag says.
                    appSettings7.prefs.edit().putBoolean("key_force_night_mode", isChecked).apply();
                    standbyActivity6.loadSettings();
                    standbyActivity6.animateNightMode(isChecked ? 1.0f : 0.0f);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            case 6:
                StandbyActivity standbyActivity7 = (StandbyActivity) callback;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AppSettings appSettings8 = standbyActivity7.settings;
                if (appSettings8 != null) {
                    // Type 6, date display: view setter only.
                    appSettings8.prefs.edit().putBoolean("key_show_date", isChecked).apply();
                    ActivityStandbyBinding standbyBinding5 = standbyActivity7.binding;
                    if (standbyBinding5 != null) {
                        standbyBinding5.clockView.setShowDate(isChecked);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            case 7:
                StandbyActivity standbyActivity8 = (StandbyActivity) callback;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AppSettings appSettings9 = standbyActivity8.settings;
                if (appSettings9 != null) {
                    // Type 7, battery display: view setter only.
                    appSettings9.prefs.edit().putBoolean("key_show_battery", isChecked).apply();
                    ActivityStandbyBinding standbyBinding6 = standbyActivity8.binding;
                    if (standbyBinding6 != null) {
                        standbyBinding6.clockView.setShowBattery(isChecked);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            case 8:
                StandbyActivity standbyActivity9 = (StandbyActivity) callback;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AppSettings appSettings10 = standbyActivity9.settings;
                if (appSettings10 != null) {
                    // Type 8, alarm display: view setter only.
                    appSettings10.prefs.edit().putBoolean("key_show_alarm", isChecked).apply();
                    ActivityStandbyBinding standbyBinding7 = standbyActivity9.binding;
                    if (standbyBinding7 != null) {
                        standbyBinding7.clockView.setShowAlarm(isChecked);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            case 9:
                StandbyActivity standbyActivity10 = (StandbyActivity) callback;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AppSettings appSettings11 = standbyActivity10.settings;
                if (appSettings11 != null) {
                    // Type 9, gyro parallax: same store, view, reload, sensor order as type 0, so
                    // either switch can change whether the motion sensor is registered.
                    appSettings11.prefs.edit().putBoolean("key_gyro_parallax", isChecked).apply();
                    ActivityStandbyBinding standbyBinding8 = standbyActivity10.binding;
                    if (standbyBinding8 != null) {
                        standbyBinding8.clockView.setGyroParallaxEnabled(isChecked);
                        standbyActivity10.loadSettings();
                        standbyActivity10.registerMotionSensor();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            default:
                // No switch is given another type, so the change is dropped.
                return;
        }
    }
}
