package ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The colour themes. The digits fade from startColor to endColor, unless the theme has a gradient
 * (gradientColors) or a colour for each glyph slot (digitColors). NIGHT_RED is the night tint that
 * the other themes blend into; the palette does not offer it.
 */
public enum ColorTheme {
    ELECTRIC_BLUE(0xFF00E5FF, 0xFF2979FF, null, Collections.emptyList(), 0x8000B0FF, 0xFF00E5FF, 0xFF82B1FF),
    AURORA(0xFF00E676, 0xFFD500F9, new int[]{0xFF00E676, 0xFF00B0FF, 0xFFD500F9}, Collections.emptyList(), 0x8000BFA5,
            0xFF69F0AE, 0xFFEA80FC),
    SUNSET(0xFFFF9100, 0xFFFF4081, new int[]{0xFFFF9100, 0xFFFF4081}, Collections.emptyList(), 0x80FF6D00, 0xFFFFAB40,
            0xFFFF80AB),
    CANDY(0xFFFF5252, 0xFF40C4FF, null, Arrays.asList(0xFFFF5252, 0xFFFFD740, 0xFFFFFFFF, 0xFF69F0AE, 0xFF40C4FF),
            0x80FFFFFF, 0xFFFF5252, 0xFF40C4FF),
    NIGHT_RED(0xFFFF3B30, 0xFFB71C1C, null, Collections.emptyList(), 0x80FF0000, 0xFFFF3B30, 0xFFD32F2F);

    public final int startColor;
    public final int endColor;
    public final boolean useGradient;
    public final int[] gradientColors;
    public final boolean usesDigitColors;
    public final List<Integer> digitColors;
    public final int shadowColor;
    public final int primaryDigitColor;
    public final int secondaryDigitColor;

    ColorTheme(int startColor, int endColor, int[] gradientColors, List<Integer> digitColors, int shadowColor,
            int primaryDigitColor, int secondaryDigitColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.useGradient = gradientColors != null;
        this.gradientColors = gradientColors;
        this.usesDigitColors = !digitColors.isEmpty();
        this.digitColors = digitColors;
        this.shadowColor = shadowColor;
        this.primaryDigitColor = primaryDigitColor;
        this.secondaryDigitColor = secondaryDigitColor;
    }
}
