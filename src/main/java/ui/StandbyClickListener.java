/*
 * Click handler for two standby-screen buttons: action 0 leaves edit mode, and any other value
 * opens the customizer sheet without changing edit mode, unlike LinkAction, which enters edit mode
 * first.
 */
package ui;

import android.view.View;

import gr.ralsalia.chronosclock.StandbyActivity;

public final class StandbyClickListener implements View.OnClickListener {
    public final int action;
    public final StandbyActivity activity;

    public StandbyClickListener(StandbyActivity standbyActivity, int action) {
        this.action = action;
        this.activity = standbyActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        StandbyActivity standbyActivity = this.activity;
        switch (action) {
            case 0:
                standbyActivity.applyEditMode(false);
                return;
            default:
                standbyActivity.showCustomizerDialog();
                return;
        }
    }
}
