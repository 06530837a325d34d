/*
 * Numeric limits: clamp bounds a float on both sides, and coerceAtMost caps an int from above.
 */
package util;

public final class MathUtil {

    /** value limited to min..max. */
    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static int coerceAtMost(int value, int max) {
        return value > max ? max : value;
    }
}
