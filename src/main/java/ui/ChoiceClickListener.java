/*
 * Applies a choice from a picker sheet: kind 0 treats value as a ClockFont, and any other kind
 * treats it as a ClockFace. Either way the enum's key is stored in preferences, the activity's
 * clock view gets the new value, and the sheet closes. If the activity's settings or binding is
 * not yet set, the Kotlin helper throws before the view changes.
 */
package ui;

import android.view.View;

import databinding.ActivityStandbyBinding;
import gr.ralsalia.chronosclock.AppSettings;
import gr.ralsalia.chronosclock.StandbyActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.internal.Intrinsics;

public final class ChoiceClickListener implements View.OnClickListener {
    public final int kind;
    public final StandbyActivity activity;
    /**
     * Held as a plain Enum and cast by kind, so a kind that does not match the enum passed in
     * fails with ClassCastException on click.
     */
    public final Enum value;
    public final BottomSheetDialog dialog;

    public ChoiceClickListener(StandbyActivity standbyActivity, Enum value, BottomSheetDialog appDialog, int kind) {
        this.kind = kind;
        this.activity = standbyActivity;
        this.value = value;
        this.dialog = appDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClockFont clockFont = (ClockFont) this.value;
                StandbyActivity standbyActivity = this.activity;
                AppSettings appSettings = standbyActivity.settings;
                if (appSettings != null) {
                    Intrinsics.checkNotNullParameter(clockFont, "value");
                    // The preference is written before the binding check, so a missing binding
                    // still leaves the new font saved; apply() updates memory at once and writes
                    // to disk later.
                    appSettings.prefs.edit().putString("key_font", clockFont.key).apply();
                    ActivityStandbyBinding standbyBinding = standbyActivity.binding;
                    if (standbyBinding != null) {
                        standbyBinding.clockView.setClockFont(clockFont);
                        this.dialog.dismiss();
                        return;
                    }
                    // The helper always throws, so the following throw null never runs.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            // Every kind other than 0 lands here, under the key "key_clock_face" instead of
            // "key_font".
            default:
                ClockFace clockFace = (ClockFace) this.value;
                StandbyActivity standbyActivity2 = this.activity;
                AppSettings appSettings2 = standbyActivity2.settings;
                if (appSettings2 != null) {
                    Intrinsics.checkNotNullParameter(clockFace, "value");
                    appSettings2.prefs.edit().putString("key_clock_face", clockFace.key).apply();
                    ActivityStandbyBinding standbyBinding2 = standbyActivity2.binding;
                    if (standbyBinding2 != null) {
                        standbyBinding2.clockView.setClockFace(clockFace);
                        this.dialog.dismiss();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
        }
    }
}
