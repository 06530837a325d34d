/*
 * Gathers the standby layout's views into final fields, all set once by the constructor.
 * StandbyActivity, the listeners and the tests then reach each view through activity.binding
 * instead of looking it up again.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import gr.ralsalia.chronosclock.FloatClockView;

/**
 * The views of layout/activity_standby that StandbyActivity and the ui listeners use.
 */
public final class ActivityStandbyBinding {
    public final FrameLayout root;
    public final FrameLayout colorPickerButton;
    public final TextView doneButton;
    /**
     * NightModeListener and the tests read and drive the clock through this field.
     */
    public final FloatClockView clockView;
    public final View colorPreviewDot;
    public final FrameLayout editModeOverlay;

    public ActivityStandbyBinding(FrameLayout root, FrameLayout colorPickerButton, TextView doneButton,
            FloatClockView clockView, View colorPreviewDot, FrameLayout editModeOverlay) {
        this.root = root;
        this.colorPickerButton = colorPickerButton;
        this.doneButton = doneButton;
        this.clockView = clockView;
        this.colorPreviewDot = colorPreviewDot;
        this.editModeOverlay = editModeOverlay;
    }
}
