/*
 * Tap actions inside the dream service: kind 0 ends the dream, and any other kind first starts
 * StandbyActivity in a new task and then ends the dream the same way. Returns Unit.INSTANCE.
 */
package ui;

import android.content.Intent;
import android.os.Build;

import gr.ralsalia.chronosclock.StandbyActivity;
import gr.ralsalia.chronosclock.StandbyDreamService;
import kotlin.Unit;
import listeners.TapListener;

public final class WakeAction implements TapListener {
    public final int kind;
    public final StandbyDreamService service;

    public WakeAction(StandbyDreamService standbyDreamService, int kind) {
        this.kind = kind;
        this.service = standbyDreamService;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        StandbyDreamService standbyDreamService = this.service;
        switch (kind) {
            case 0:
                // wakeUp() exists from API 29; below it finish() ends the dream.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) standbyDreamService.wakeUp(); else standbyDreamService.finish();
                break;
            default:
                Intent intent = new Intent(standbyDreamService, StandbyActivity.class);
                // Needed because the start comes from a service context, which has no task of its
                // own to launch the activity into.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                standbyDreamService.startActivity(intent);
                // The activity is started before the dream ends, using the same API-level split as
                // kind 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) standbyDreamService.wakeUp(); else standbyDreamService.finish();
                break;
        }
        return Unit.INSTANCE;
    }
}
