package ui;

import android.content.SharedPreferences;
import android.view.View;

import androidx.emoji2.text.p_2;

import databinding.StandbyBinding;
import gr.ralsalia.chronosclock.StandbyActivity;
import r1.f_2;

/**
 * Kind 0 requires value to be a ClockFont, and any other kind requires a ClockFace. A mismatch
 * throws ClassCastException.
 */
public final class ChoiceClickListener implements View.OnClickListener {
    public final int kind;
    public final StandbyActivity activity;
    public final Enum value;
    public final f_2 dialog;

    public ChoiceClickListener(StandbyActivity standbyActivity, Enum value, f_2 appDialog, int kind) {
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
                p_2 appSettings = standbyActivity.settings;
                if (appSettings != null) {
                    w2.c_2.e(clockFont, "value");
                    ((SharedPreferences) appSettings.b).edit().putString("key_font", clockFont.key).apply();
                    StandbyBinding standbyBinding = standbyActivity.binding;
                    if (standbyBinding != null) {
                        standbyBinding.clockView.setClockFont(clockFont);
                        // The dialog stays open if settings or binding is null, because those
                        // paths throw first.
                        this.dialog.dismiss();
                        return;
                    }
                    w2.c_2.g("binding");
                    throw null;
                }
                w2.c_2.g("settings");
                throw null;
            default:
                ClockFace clockFace = (ClockFace) this.value;
                StandbyActivity standbyActivity2 = this.activity;
                p_2 appSettings2 = standbyActivity2.settings;
                if (appSettings2 != null) {
                    w2.c_2.e(clockFace, "value");
                    ((SharedPreferences) appSettings2.b).edit().putString("key_clock_face", clockFace.key).apply();
                    StandbyBinding standbyBinding2 = standbyActivity2.binding;
                    if (standbyBinding2 != null) {
                        standbyBinding2.clockView.setClockFace(clockFace);
                        this.dialog.dismiss();
                        return;
                    }
                    w2.c_2.g("binding");
                    throw null;
                }
                w2.c_2.g("settings");
                throw null;
        }
    }
}
