package ui;

import android.animation.ValueAnimator;

import gr.ralsalia.chronosclock.FloatClockView;

/**
 * Kind 1 drives the clock view's contentScale (the edit-mode shrink), and any other kind its
 * redBlend (the nudge's red flash). Each update redraws the view.
 */
public final class ViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatClockView view;
    public final int kind;

    public ViewAnimatorListener(FloatClockView floatClockView, int kind) {
        this.view = floatClockView;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        switch (this.kind) {
            case 1:
                this.view.contentScale = value;
                break;
            default:
                this.view.redBlend = value;
                break;
        }
        this.view.invalidate();
    }
}
