/*
 * Applies a picked color theme and resets night mode. The theme's name goes to "key_theme" and to
 * the clock view. Both the forced-night and auto-night flags are then stored as false, settings
 * are reloaded, both switches are unchecked, the night level fades to 0.0f and the color preview
 * refreshes. The sheet closes only after all these steps; a missing settings or binding throws
 * before it closes.
 */
package ui;

import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;

import databinding.ActivityStandbyBinding;
import gr.ralsalia.chronosclock.AppSettings;
import gr.ralsalia.chronosclock.StandbyActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeClickListener implements View.OnClickListener {
    public final StandbyActivity activity;
    public final ColorTheme theme;
    public final SwitchMaterial forceNightSwitch;
    public final SwitchMaterial autoNightSwitch;
    public final BottomSheetDialog dialog;

    public ThemeClickListener(StandbyActivity standbyActivity, ColorTheme colorTheme, SwitchMaterial switchMaterial, SwitchMaterial switchMaterial2, BottomSheetDialog appDialog) {
        this.activity = standbyActivity;
        this.theme = colorTheme;
        this.forceNightSwitch = switchMaterial;
        this.autoNightSwitch = switchMaterial2;
        this.dialog = appDialog;
    }

    @Override
    public final void onClick(View view) {
        AppSettings appSettings = this.activity.settings;
        if (appSettings != null) {
            // Stored by name(), so the string is the constant's Java name rather than a separate
            // key field like the ones fonts and faces use.
            appSettings.prefs.edit().putString("key_theme", this.theme.name()).apply();
            ActivityStandbyBinding standbyBinding = this.activity.binding;
            if (standbyBinding != null) {
                standbyBinding.clockView.setTheme(this.theme);
                AppSettings appSettings2 = this.activity.settings;
                if (appSettings2 != null) {
                    // apply() updates the in-memory preferences at once, so loadSettings below
                    // already sees both night flags off even if the disk writes are still pending.
                    appSettings2.prefs.edit().putBoolean("key_force_night_mode", false).apply();
                    AppSettings appSettings3 = this.activity.settings;
                    if (appSettings3 != null) {
                        appSettings3.prefs.edit().putBoolean("key_auto_night_mode", false).apply();
                        this.activity.loadSettings();
                        // Keeps the sheet's switches in line with the stored flags. setChecked
                        // only notifies a switch's change listener when its state actually
                        // changes.
                        this.forceNightSwitch.setChecked(false);
                        this.autoNightSwitch.setChecked(false);
                        this.activity.animateNightMode(0.0f);
                        this.activity.updateColorPreview();
                        this.dialog.dismiss();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            }
            // The theme preference is already stored when this throws.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("settings");
        throw null;
    }
}
