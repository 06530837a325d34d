package insets;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import compat.WindowHelper;

/**
 * Hides the status and navigation bars of the window with this decor view. androidx.core's
 * WindowInsetsControllerCompat does the work: it uses the platform controller from API 30 on
 * (mode 1) and the system UI flags below it (mode 0), so mode only tells the two apart.
 */
public class InsetsControllerImpl extends WindowHelper {
    public final WindowInsetsControllerCompat controller;

    public InsetsControllerImpl(Window window, View decorView, int mode) {
        this.controller = new WindowInsetsControllerCompat(window, decorView);
    }

    @Override
    public final void hideSystemBars() {
        this.controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    @Override
    public final void setTransientBarsBehavior() {
        this.controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
