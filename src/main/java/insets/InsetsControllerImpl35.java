package insets;

import android.view.View;
import android.view.Window;

/**
 * The controller StandbyActivity takes from API 35 on, where every window is drawn edge to edge;
 * it hides the bars as InsetsControllerImpl does.
 */
public final class InsetsControllerImpl35 extends InsetsControllerImpl {

    public InsetsControllerImpl35(Window window, View decorView, int mode) {
        super(window, decorView, mode);
    }
}
