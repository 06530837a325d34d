package ui;

/**
 * The four drawings of FloatClockView, chosen by ordinal: keep this order. label is the chip text,
 * key the stored value.
 */
public enum ClockFace {
    FLOAT_DIGITAL("Floating", "float_digital"),
    BOLD_STACK("Bold", "bold_stack"),
    NEON_GLOW("Neon", "neon_glow"),
    CELESTIAL_SPHERE("Celestial", "celestial_sphere");

    public final String label;
    public final String key;

    ClockFace(String label, String key) {
        this.label = label;
        this.key = key;
    }
}
