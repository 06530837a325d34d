/*
 * Runs when a bottom sheet closes: it always leaves edit mode, then clears the activity field that
 * tracks the sheet. Kind 0 uses customizerDialog and other kinds use secondaryDialog. The field is
 * cleared only while it still points to this listener's own sheet, so a newer sheet stored there
 * survives.
 */
package ui;

import android.content.DialogInterface;

import gr.ralsalia.chronosclock.StandbyActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final StandbyActivity activity;
    public final BottomSheetDialog dialog;

    public DismissListener(int kind, StandbyActivity standbyActivity, BottomSheetDialog appDialog) {
        this.kind = kind;
        this.activity = standbyActivity;
        this.dialog = appDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        BottomSheetDialog appDialog = this.dialog;
        StandbyActivity standbyActivity = this.activity;
        switch (kind) {
            case 0:
                // Edit mode is turned off even when the identity check below fails.
                standbyActivity.applyEditMode(false);
                if (standbyActivity.customizerDialog == appDialog) {
                    standbyActivity.customizerDialog = null;
                    return;
                }
                return;
            default:
                standbyActivity.applyEditMode(false);
                if (standbyActivity.secondaryDialog == appDialog) {
                    standbyActivity.secondaryDialog = null;
                    return;
                }
                return;
        }
    }
}
