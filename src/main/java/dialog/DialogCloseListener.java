package dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Closes its dialog when the button is clicked (About's Close).
 */
public final class DialogCloseListener implements View.OnClickListener {
    public final DialogInterface dialog;

    public DialogCloseListener(DialogInterface dialogInterface) {
        this.dialog = dialogInterface;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
