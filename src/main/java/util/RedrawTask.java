package util;

import gr.ralsalia.chronosclock.FloatClockView;

/**
 * The clock view's next tick: onDraw posts it, and running it redraws the view, which posts the
 * tick after.
 */
public final class RedrawTask implements Runnable {
    public final FloatClockView view;

    public RedrawTask(FloatClockView floatClockView) {
        this.view = floatClockView;
    }

    @Override
    public final void run() {
        this.view.invalidate();
    }
}
