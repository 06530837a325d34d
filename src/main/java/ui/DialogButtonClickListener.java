/*
 * Forwards a click to a shared LinkAction; action 0 and every other value make the same invoke
 * call, so the action number does not change what happens.
 */
package ui;

import android.view.View;

import gr.ralsalia.chronosclock.StandbyActivity;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Shared with other listeners built from the same LinkAction.
     */
    public final LinkAction callback;

    public DialogButtonClickListener(LinkAction linkAction, int action) {
        this.action = action;
        this.callback = linkAction;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        LinkAction linkAction = this.callback;
        switch (action) {
            case 0:
                linkAction.invoke();
                return;
            default:
                linkAction.invoke();
                return;
        }
    }
}
