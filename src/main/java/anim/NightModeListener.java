/*
 * Forwards each frame of StandbyActivity's night-mode animation to the clock view, so the animated
 * Float becomes the view's night-mode fraction and the tint fades along with the animator.
 */
package anim;

import android.animation.ValueAnimator;

import gr.ralsalia.chronosclock.StandbyActivity;

/**
 * Sets the clock view's night tint from StandbyActivity's night-mode animation.
 */
public final class NightModeListener implements ValueAnimator.AnimatorUpdateListener {
    public final StandbyActivity activity;

    public NightModeListener(StandbyActivity standbyActivity) {
        this.activity = standbyActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.activity.binding.clockView.setNightModeFraction((Float) animator.getAnimatedValue());
    }
}
