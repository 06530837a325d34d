/*
 * Turns gestures on a FloatClockView into its tap listeners and animation kicks, reading and
 * writing the view's fields directly. A confirmed single tap goes to the single-tap listener when
 * dismissOnTap is set. Otherwise, on the celestial face a tap on the ring spins the hand, and on
 * other faces a tap on a digit makes that digit jitter. A tap that hits nothing goes to the
 * single-tap listener. A double tap falls back to the single-tap listener, and a long press always
 * gives haptic feedback before its listener runs.
 */
package ui;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import gr.ralsalia.chronosclock.FloatClockView;
import kotlin.jvm.internal.Intrinsics;
import listeners.TapListener;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FloatClockView view;

    public GestureListener(FloatClockView floatClockView) {
        this.view = floatClockView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        FloatClockView floatClockView = this.view;
        // With no double-tap listener, a double tap behaves like a single tap. True is returned
        // even when neither listener exists, so the gesture is still consumed.
        TapListener onDoubleTapListener = floatClockView.getOnDoubleTapListener();
        if (onDoubleTapListener == null) {
            onDoubleTapListener = floatClockView.getOnSingleTapListener();
        }
        if (onDoubleTapListener != null) {
            onDoubleTapListener.invoke();
            return true;
        }
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        // Claims every gesture at its first event so the detector goes on to report taps, double
        // taps and long presses.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        FloatClockView floatClockView = this.view;
        // The haptic plays even when no long-press listener is set.
        floatClockView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        TapListener onLongPressListener = floatClockView.getOnLongPressListener();
        if (onLongPressListener != null) {
            onLongPressListener.invoke();
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        FloatClockView floatClockView = this.view;
        RectF[] rects = floatClockView.digitRects;
        // dismissOnTap takes precedence: no hit testing is done, so ring and digit kicks never
        // happen in this mode.
        if (floatClockView.dismissOnTap) {
            TapListener onSingleTapListener = floatClockView.getOnSingleTapListener();
            if (onSingleTapListener == null) {
                return true;
            }
            onSingleTapListener.invoke();
            return true;
        } else if (floatClockView.getClockFace() == ClockFace.CELESTIAL_SPHERE) {
            // A tap inside ringBounds only starts the hand pulse and is not passed on to the
            // single-tap listener.
            if (floatClockView.ringBounds.contains(motionEvent.getX(), motionEvent.getY())) {
                floatClockView.handVelocity = -0.15f;
                floatClockView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // A still clock draws once a minute, so the pulse asks for its first frame.
                floatClockView.invalidate();
                return true;
            }
            TapListener onSingleTapListener2 = floatClockView.getOnSingleTapListener();
            if (onSingleTapListener2 == null) {
                return true;
            }
            onSingleTapListener2.invoke();
            return true;
        } else {
            // Linear scan over digitRects; the first rectangle containing the point wins, so at
            // most one digit is kicked per tap.
            int length = rects.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    if (rects[i].contains(motionEvent.getX(), motionEvent.getY())) {
                        // jitterVel is indexed in step with digitRects and must be at least as
                        // long. The kick scales with density, for example -70.0 at density 2.0.
                        floatClockView.jitterVel[i] = -35.0f * floatClockView.getResources().getDisplayMetrics().density;
                        floatClockView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        floatClockView.invalidate();
                        break;
                    }
                    i++;
                } else {
                    // Reached when no rectangle matched, or at once when digitRects is empty.
                    TapListener onSingleTapListener3 = floatClockView.getOnSingleTapListener();
                    if (onSingleTapListener3 != null) {
                        onSingleTapListener3.invoke();
                    }
                    break;
                }
            }
            // Every branch consumes the tap.
            return true;
        }
    }
}
