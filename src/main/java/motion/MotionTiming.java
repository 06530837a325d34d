package motion;

import android.animation.TimeInterpolator;

/**
 * One property's timing in a MotionSpec: the start delay and duration (both in ms), the
 * interpolator, the repeat count and the repeat mode. Two timings are equal when these match,
 * interpolators by their class, so the same resource loaded twice gives equal timings.
 */
public final class MotionTiming {
    public long delay;
    public long duration;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode;

    private Class<?> interpolatorClass() {
        return this.interpolator == null ? null : this.interpolator.getClass();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionTiming)) {
            return false;
        }
        MotionTiming other = (MotionTiming) obj;
        return this.delay == other.delay && this.duration == other.duration && this.repeatCount == other.repeatCount
                && this.repeatMode == other.repeatMode && interpolatorClass() == other.interpolatorClass();
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.delay, this.duration, interpolatorClass(), this.repeatCount, this.repeatMode);
    }

    @Override
    public final String toString() {
        return "\n" + MotionTiming.class.getName() + "{delay: " + this.delay + " duration: " + this.duration
                + " interpolator: " + interpolatorClass() + " repeatCount: " + this.repeatCount + " repeatMode: "
                + this.repeatMode + "}\n";
    }
}
