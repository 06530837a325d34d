package listeners;

/**
 * An action run by a tap, double tap or long press on the clock view. invoke() runs it; its result
 * is not used.
 */
public interface TapListener {
    Object invoke();
}
