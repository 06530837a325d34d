/*
 * A tap action: kind 0 opens a fixed web page in a viewer app and ignores any failure to start it;
 * any other kind enters edit mode and then opens the customizer sheet. Returns Unit.INSTANCE in
 * both cases.
 */
package ui;

import android.content.Intent;
import android.net.Uri;

import gr.ralsalia.chronosclock.StandbyActivity;
import kotlin.Unit;
import listeners.TapListener;

public final class LinkAction implements TapListener {
    public final int kind;
    public final StandbyActivity activity;

    public LinkAction(StandbyActivity standbyActivity, int kind) {
        this.kind = kind;
        this.activity = standbyActivity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        StandbyActivity standbyActivity = this.activity;
        switch (kind) {
            case 0:
                try {
                    // The catch covers the case where no app can show the page, so the tap then
                    // does nothing.
                    standbyActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://standby-clock.example/")));
                    break;
                } catch (Exception unused) {
                    break;
                }
            default:
                // Edit mode is switched on before the customizer sheet is shown.
                standbyActivity.applyEditMode(true);
                standbyActivity.showCustomizerDialog();
                break;
        }
        return Unit.INSTANCE;
    }
}
