package insets;

import android.view.Window;

import androidx.emoji2.text.p_2;

/**
 * The controller StandbyActivity takes from API 35 on, where every window is drawn edge to edge;
 * it hides the bars as InsetsControllerImpl does.
 */
public final class InsetsControllerImpl35 extends InsetsControllerImpl {

    public InsetsControllerImpl35(Window window, p_2 decorView, int mode) {
        super(window, decorView, mode);
    }
}
