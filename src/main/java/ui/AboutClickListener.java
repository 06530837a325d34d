/*
 * Handles the two buttons of an action sheet, chosen by action: 0 closes the sheet and opens an
 * about sheet that the activity tracks in secondaryDialog; any other value closes the sheet and
 * opens the system screensaver settings, falling back to display settings. In the about sheet, the
 * website button and the link text share one LinkAction of kind 0. The close button uses
 * DialogCloseListener, and a DismissListener of kind 1 ends edit mode and clears secondaryDialog
 * when the sheet goes away.
 */
package ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import dialog.DialogCloseListener;
import gr.ralsalia.chronosclock.R;
import gr.ralsalia.chronosclock.StandbyActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class AboutClickListener implements View.OnClickListener {
    public final int action;
    public final BottomSheetDialog dialog;
    public final StandbyActivity activity;

    public AboutClickListener(int action, StandbyActivity standbyActivity, BottomSheetDialog appDialog) {
        this.action = action;
        this.dialog = appDialog;
        this.activity = standbyActivity;
    }

    @Override
    public final void onClick(View view) {
        String versionName;
        int action = this.action;
        StandbyActivity standbyActivity = this.activity;
        BottomSheetDialog baseDialog = this.dialog;
        switch (action) {
            case 0:
                baseDialog.dismiss();
                // An earlier secondary sheet is dismissed before the field is replaced, so at most
                // one stays open. DismissListener's identity check keeps that old sheet's
                // dismissal from clearing the new one.
                BottomSheetDialog baseDialog2 = standbyActivity.secondaryDialog;
                if (baseDialog2 != null) {
                    baseDialog2.dismiss();
                }
                BottomSheetDialog appDialog = new BottomSheetDialog(standbyActivity);
                standbyActivity.secondaryDialog = appDialog;
                View inflate = standbyActivity.getLayoutInflater().inflate(R.layout.dialog_about, (ViewGroup) null);
                appDialog.setContentView(inflate);
                MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.btnVisitWebsite);
                TextView textView2 = (TextView) inflate.findViewById(R.id.txtRalsaliaLink);
                MaterialButton materialButton2 = (MaterialButton) inflate.findViewById(R.id.btnCloseAbout);
                // Any failure to read the package info leaves versionName null, and the label then
                // shows only the tagline.
                try {
                    versionName = standbyActivity.getPackageManager().getPackageInfo(standbyActivity.getPackageName(), 0).versionName;
                } catch (Exception unused) {
                    versionName = null;
                }
                TextView textView3 = (TextView) inflate.findViewById(R.id.txtAboutVersion);
                // Only the version label is null-checked; the button, link text and close button
                // are used without a check, so the layout must contain all three ids.
                if (textView3 != null) {
                    textView3.setText(versionName != null ? "Version " + versionName + " • Ultimate Bedside Standby Clock" : "Ultimate Bedside Standby Clock");
                }
                // One LinkAction instance serves both views, so the button and the link text open
                // the same page.
                LinkAction linkAction = new LinkAction(standbyActivity, 0);
                materialButton.setOnClickListener(new DialogButtonClickListener(linkAction, 0));
                textView2.setOnClickListener(new DialogButtonClickListener(linkAction, 1));
                materialButton2.setOnClickListener(new DialogCloseListener(appDialog));
                // Kind 1 ends edit mode and nulls secondaryDialog only while it still refers to
                // this sheet.
                appDialog.setOnDismissListener(new DismissListener(1, standbyActivity, appDialog));
                appDialog.show();
                return;
            default:
                baseDialog.dismiss();
                try {
                    // If no app handles the screensaver settings intent, startActivity throws and
                    // display settings are tried. If that also fails, the click ends quietly with
                    // the sheet already closed.
                    standbyActivity.startActivity(new Intent("android.settings.DREAM_SETTINGS"));
                    return;
                } catch (Exception unused2) {
                    try {
                        standbyActivity.startActivity(new Intent("android.settings.DISPLAY_SETTINGS"));
                        return;
                    } catch (Exception unused3) {
                        return;
                    }
                }
        }
    }
}
