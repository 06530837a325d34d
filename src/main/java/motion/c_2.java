package motion;

import android.animation.TimeInterpolator;

/**
 * One property's timing in a MotionSpec: a the start delay, b the duration (both in ms), c the
 * interpolator, d the repeat count and e the repeat mode. Two timings are equal when these match,
 * interpolators by their class, so the same resource loaded twice gives equal timings.
 */
public final class c_2 {
    public long a;
    public long b;
    public TimeInterpolator c;
    public int d;
    public int e;

    private Class<?> interpolatorClass() {
        return this.c == null ? null : this.c.getClass();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof c_2)) {
            return false;
        }
        c_2 other = (c_2) obj;
        return this.a == other.a && this.b == other.b && this.d == other.d && this.e == other.e
                && interpolatorClass() == other.interpolatorClass();
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.a, this.b, interpolatorClass(), this.d, this.e);
    }

    @Override
    public final String toString() {
        return "\n" + c_2.class.getName() + "{delay: " + this.a + " duration: " + this.b + " interpolator: "
                + interpolatorClass() + " repeatCount: " + this.d + " repeatMode: " + this.e + "}\n";
    }
}
