package ui;

import gr.ralsalia.chronosclock.R;

/** The digit fonts: label is the chip text, key the stored value. */
public enum ClockFont {
    DYNAPUFF("DynaPuff", "dynapuff", R.font.dynapuff),
    MONO("Mono", "mono", R.font.mono);

    public final String label;
    public final String key;
    public final int fontResId;

    ClockFont(String label, String key, int fontResId) {
        this.label = label;
        this.key = key;
        this.fontResId = fontResId;
    }
}
