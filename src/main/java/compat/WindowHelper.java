package compat;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Window helpers for StandbyActivity, and the base of the insets controllers that hide the system
 * bars.
 */
public abstract class WindowHelper {

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }

    /** The view with this id in root's tree, root included, or null when there is none. */
    public static View findChildViewById(View root, int id) {
        return root.findViewById(id);
    }

    public abstract void hideSystemBars();

    /** Lets a swipe from the edge show the hidden bars for a moment. */
    public abstract void setTransientBarsBehavior();
}
