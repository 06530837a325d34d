/*
 * Runs a full-screen, always-on standby clock. onCreate binds the layout, pushes saved preferences
 * from AppSettings into FloatClockView, and wires tap and button listeners, while onResume and
 * onPause register and unregister a light sensor and a motion sensor. Light readings drive a
 * hysteresis-based animation of the clock's night-mode fraction, and gravity or accelerometer
 * readings are rotated to the display orientation and fed to parallax and nudge detection. The
 * flags gyroParallaxEnabled, nudgeWakeEnabled and autoNightEnabled are shared state: loadSettings
 * refreshes them from preferences, and sensor registration reads them afterwards. The bottom-sheet
 * customizer rebuilds its chips and switches from the current settings each time it opens.
 */
package gr.ralsalia.chronosclock;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import util.MathUtil;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import anim.NightModeListener;

import compat.WindowHelper;

import databinding.ActivityStandbyBinding;

import insets.InsetsControllerImpl;
import insets.InsetsControllerImpl35;

import res.FontLoader;

import ui.AboutClickListener;
import ui.ChoiceClickListener;
import ui.ClockFace;
import ui.ClockFont;
import ui.ColorTheme;
import ui.DismissListener;
import ui.FaceTapAction;
import ui.LinkAction;
import ui.SettingsToggleListener;
import ui.StandbyClickListener;
import ui.ThemeClickListener;

/**
 * StandbyActivity — standby screen showing the floating clock.
 *
 * Reacts to the light sensor (auto night mode) and to a motion sensor
 * (gyro parallax and nudge wake).
 */
public final class StandbyActivity extends AppCompatActivity implements SensorEventListener {

    /**
     * Assigned once in onCreate; every other method dereferences it without a null check, so none
     * of them may run before onCreate completes.
     */
    public ActivityStandbyBinding binding;
    /**
     * Null when the sensor service is unavailable; every sensor call below checks it first.
     */
    public SensorManager sensorManager;
    public Sensor lightSensor;
    /**
     * Prefers the gravity sensor and falls back to the accelerometer; stays null when the device
     * has neither, which disables parallax and nudge wake.
     */
    public Sensor motionSensor;

    public AppSettings settings;
    /**
     * Kept so a new animation can cancel the old one, so onSensorChanged can skip starting another
     * while one runs, and so onDestroy can stop it.
     */
    public ValueAnimator nightModeAnimator;
    /**
     * Defaults match the preference defaults; loadSettings overwrites both in onResume before
     * registerMotionSensor reads them.
     */
    public boolean gyroParallaxEnabled = true;
    public boolean nudgeWakeEnabled = true;

    /**
     * Held so that reopening the customizer dismisses the previous sheet, and so that both sheets
     * are dismissed and cleared in onDestroy.
     */
    public BottomSheetDialog customizerDialog;
    public BottomSheetDialog secondaryDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FULL_SENSOR allows all four rotations, which is why onSensorChanged remaps the motion
        // axes for each rotation.
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // The cutout mode field exists only from API 28. Short-edges mode lets the clock draw into
        // notch areas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Bind the layout; the first missing view aborts with its resource name
        View root = getLayoutInflater().inflate(R.layout.activity_standby, null, false);
        // Stays null unless every lookup in the chain succeeds.
        ActivityStandbyBinding inflated = null;
        // Updated just before each lookup, so when a lookup returns null it still names that view.
        // For example, a layout without clockView stops the chain with missingId equal to
        // R.id.clockView.
        int missingId = R.id.btnColorPicker;
        FrameLayout colorPickerButton = (FrameLayout) WindowHelper.findChildViewById(root, R.id.btnColorPicker);
        if (colorPickerButton != null) {
            missingId = R.id.btnDone;
            TextView doneButton = (TextView) WindowHelper.findChildViewById(root, R.id.btnDone);
            if (doneButton != null) {
                missingId = R.id.clockView;
                FloatClockView clockView = (FloatClockView) WindowHelper.findChildViewById(root, R.id.clockView);
                if (clockView != null) {
                    missingId = R.id.colorPreviewDot;
                    View colorPreviewDot = WindowHelper.findChildViewById(root, R.id.colorPreviewDot);
                    if (colorPreviewDot != null) {
                        missingId = R.id.editModeOverlay;
                        FrameLayout editModeOverlay = (FrameLayout) WindowHelper.findChildViewById(root, R.id.editModeOverlay);
                        if (editModeOverlay != null) {
                            inflated = new ActivityStandbyBinding((FrameLayout) root, colorPickerButton, doneButton,
                                    clockView, colorPreviewDot, editModeOverlay);
                        }
                    }
                }
            }
        }
        if (inflated == null) {
            // Turns the failing id into its resource name so the exception message identifies
            // which view the layout lacks.
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = inflated;
        // The binding and the content view share the same inflated root, so binding fields are the
        // views on screen.
        setContentView(root);

        // settings must exist before the clock view is configured from it below.
        settings = new AppSettings(this);
        applyImmersiveMode();

        // Initialize clock view with saved settings
        binding.clockView.setClockFace(settings.getClockFace());
        binding.clockView.setTheme(settings.getTheme());
        binding.clockView.setClockFont(settings.getClockFont());
        binding.clockView.set24Hour(settings.prefs.getBoolean("key_24_hour", false));
        binding.clockView.setFloatingEnabled(settings.prefs.getBoolean("key_floating", true));
        binding.clockView.setShowDate(settings.prefs.getBoolean("key_show_date", true));
        binding.clockView.setShowBattery(settings.prefs.getBoolean("key_show_battery", true));
        binding.clockView.setShowAlarm(settings.prefs.getBoolean("key_show_alarm", true));
        binding.clockView.setGyroParallaxEnabled(settings.prefs.getBoolean("key_gyro_parallax", true));
        binding.clockView.setNudgeWakeEnabled(settings.prefs.getBoolean("key_nudge_wake", true));
        binding.clockView.setBurnInProtectionEnabled(settings.prefs
                .getBoolean("key_burn_in_protection", true));

        // If forcing dark mode, start the clock at maximum night mode
        if (settings.isForceNightMode()) {
            // Forced dark starts fully dark at once. loadSettings also keeps autoNightEnabled
            // false in this case, so light readings never brighten it.
            binding.clockView.setNightModeFraction(1.0f);
        }

        // Set click actions on the clock face
        binding.clockView.setOnLongPressListener(new LinkAction(this, 1));

        binding.clockView.setOnSingleTapListener(new FaceTapAction(binding.clockView, this));

        binding.clockView.setOnDoubleTapListener(new FaceTapAction(this, binding.clockView));

        // Painted once at startup; applyEditMode repaints it whenever edit mode is entered.
        updateColorPreview();

        // Done button
        binding.doneButton.setOnClickListener(new StandbyClickListener(this, 0));

        // Color picker button
        binding.colorPickerButton.setOnClickListener(new StandbyClickListener(this, 1));

        Object systemService = getSystemService(SENSOR_SERVICE);
        // The instanceof check yields null instead of throwing when the service is absent or of
        // another type.
        sensorManager = systemService instanceof SensorManager ? (SensorManager) systemService : null;
        lightSensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) : null;
        motionSensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) : null;
        if (motionSensor == null && sensorManager != null) {
            motionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops further animation updates from reaching a destroyed activity.
        if (nightModeAnimator != null) nightModeAnimator.cancel();
        nightModeAnimator = null;
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered on.
            sensorManager.unregisterListener(this);
        }
        if (customizerDialog != null) {
            customizerDialog.dismiss();
            customizerDialog = null;
        }
        if (secondaryDialog != null) {
            secondaryDialog.dismiss();
            secondaryDialog = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes every sensor registration while paused; onResume registers them again.
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reapplied because the system bars may have been shown while the activity was in the
        // background.
        applyImmersiveMode();

        // Load the motion and night-mode preferences and reflect them in sensors
        loadSettings();

        // Register light sensor only if auto-night is enabled
        if (autoNightEnabled && lightSensor != null && sensorManager != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        registerMotionSensor();
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // A null event or sensor maps to -1, which matches no branch and returns at the type check
        // below.
        int sensorType = event != null && event.sensor != null ? event.sensor.getType() : -1;

        if (sensorType == Sensor.TYPE_LIGHT) {
            // Auto Night Mode: only respond if the user enabled it in settings
            if (!autoNightEnabled) return;
            
            // For a light sensor, values[0] is ambient illuminance in lux.
            float lux = event.values[0];
            // Hysteresis: leave night mode above 6 lux, enter it at 2 lux or below
            float targetFraction = binding.clockView.getNightModeFraction() > 0.5f
                ? (lux > 6f ? 0f : 1f)
                : (lux <= 2f ? 1f : 0f);

            // Skipped when the clock is already at the target or an animation is running; a later
            // reading re-evaluates once it finishes.
            if (binding.clockView.getNightModeFraction() != targetFraction
                && (nightModeAnimator == null || !nightModeAnimator.isRunning())) {
                animateNightMode(targetFraction);
            }
            return;
        }

        if (sensorType != Sensor.TYPE_ACCELEROMETER && sensorType != Sensor.TYPE_GRAVITY) {
            return;
        }

        // Raw acceleration in device coordinates (m/s²); it needs at least three values.
        float rawX = event.values[0];
        float rawY = event.values[1];
        float rawZ = event.values[2];

        // Falls back to ROTATION_0 when getDisplay returns null on API 30+.
        int rotation = Surface.ROTATION_0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = getDisplay();
            if (display != null) {
                rotation = display.getRotation();
            }
        } else {
            rotation = getWindowManager().getDefaultDisplay().getRotation();
        }
        float x = rawX;
        float y = rawY;

        // Remap the axes to the current display rotation
        switch (rotation) {
            // Rotates the reading into screen coordinates. At ROTATION_90, rawX=0 and rawY=9.8
            // become x=-9.8 and y=0.
            case Surface.ROTATION_90:
                x = -rawY;
                y = rawX;
                break;
            case Surface.ROTATION_180:
                x = -rawX;
                y = -rawY;
                break;
            case Surface.ROTATION_270:
                x = rawY;
                y = -rawX;
                break;
            case Surface.ROTATION_0:
            default:
                break;
        }

        if (gyroParallaxEnabled) {
            // NaN or infinite readings become 0, giving a neutral offset instead of propagating
            // through the clamp.
            float safeX = (Float.isNaN(x) || Float.isInfinite(x)) ? 0f : x;
            float safeY = (Float.isNaN(y) || Float.isInfinite(y)) ? 0f : y;
            // Scales by 5.5 and limits to ±1.5. A tilt giving x=2.75 yields 0.5, while a full 9.81
            // yields 1.78, clamped to 1.5. Y is negated so the screen-down axis maps to the view's
            // direction.
            float parallaxX = MathUtil.clamp(safeX / 5.5f, -1.5f, 1.5f);
            float parallaxY = MathUtil.clamp(-safeY / 5.5f, -1.5f, 1.5f);
            binding.clockView.updateGyro(parallaxX, parallaxY);
        }

        if (nudgeWakeEnabled) {
            // Uses the raw vector because rotation does not change its length. At rest the
            // magnitude is near 9.81, so delta measures extra acceleration. A magnitude of 12.0
            // gives delta 2.19, which starts the nudge animation.
            float magnitude = (float) Math.sqrt(rawZ * rawZ + (rawY * rawY + rawX * rawX));
            float delta = Math.abs(magnitude - SensorManager.GRAVITY_EARTH);
            if (delta > 2.0f) {
                binding.clockView.startNudgeAnimation();
            }
        }
    }

    /**
     * Accuracy changes are ignored; every reading is used as delivered.
     */
    @Override public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a bottom sheet closes, reapplies immersive mode in
        // case the bars reappeared.
        if (hasFocus) applyImmersiveMode();
    }

    public final void animateNightMode(float targetFraction) {
        // Cancels any previous animation so two animators never drive the fraction at once.
        if (nightModeAnimator != null) nightModeAnimator.cancel();
        // Starts from the current fraction, so interrupting halfway continues from there without a
        // jump.
        ValueAnimator animator = ValueAnimator.ofFloat(
            binding.clockView.getNightModeFraction(), targetFraction);
        animator.setDuration(500L);
        // Each animated value is delivered to a NightModeListener built with this activity.
        animator.addUpdateListener(
            new NightModeListener(this));
        animator.start();
        nightModeAnimator = animator;
    }

    // ── Settings ──────────────────────────────────────────────────────────

    public boolean autoNightEnabled;

    /**
     * Loads the motion and auto-night preferences and updates
     * the light sensor registration.
     */
    public final void loadSettings() {
        // registerMotionSensor reads both flags afterwards to decide whether the motion sensor is
        // needed.
        gyroParallaxEnabled = settings.prefs.getBoolean("key_gyro_parallax", true);
        nudgeWakeEnabled = settings.prefs.getBoolean("key_nudge_wake", true);
        // Respect "always dark" — only enable light sensor if auto-night is actually wanted
        boolean autoNight = settings.prefs.getBoolean("key_auto_night_mode", false);
        // Force night mode overrides auto night, so the light sensor stays off while the clock is
        // forced dark.
        autoNightEnabled = autoNight && !settings.isForceNightMode();
        if (lightSensor != null) {
            // Unregister first to reset, then re-register if needed
            if (sensorManager != null) {
                // Unregisters only the light sensor, leaving the motion sensor untouched.
                sensorManager.unregisterListener(this, lightSensor);
            }
            // The lifecycle check keeps a call made while paused from registering a sensor that
            // onPause already released.
            if (autoNightEnabled && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                if (sensorManager != null) {
                    sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    /**
     * Toggles the clock's edit mode and its overlay together. Entering edit mode also repaints the
     * preview dot so it shows the current theme.
     */
    public final void applyEditMode(boolean enabled) {
        binding.clockView.setEditMode(enabled);
        binding.editModeOverlay.setVisibility(enabled ? View.VISIBLE : View.GONE);

        if (enabled) {
            updateColorPreview();
        }
    }

    public final void applyImmersiveMode() {
        // Lets content extend under the system bars before they are hidden.
        WindowHelper.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        WindowHelper controller;
        // Chooses the insets controller by API level: the 35+ variant, or the common one with mode
        // 1 on 30–34 and mode 0 below 30.
        if (sdk >= 35) {
            controller = new InsetsControllerImpl35(window, decorView, 1);
        } else if (sdk >= 30) {
            controller = new InsetsControllerImpl(window, decorView, 1);
        } else {
            controller = new InsetsControllerImpl(window, decorView, 0);
        }
        controller.hideSystemBars();
        controller.setTransientBarsBehavior();
    }

    // ── Customizer Dialog ─────────────────────────────────────────────────

    public final void showCustomizerDialog() {
        // Only one customizer stays open; the previous sheet is dismissed before a new one
        // replaces it.
        if (customizerDialog != null) customizerDialog.dismiss();
        customizerDialog = new BottomSheetDialog(this);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_customizer, null);
        customizerDialog.setContentView(v);

        LinearLayout faceContainer = v.findViewById(R.id.faceContainer);
        LinearLayout paletteContainer = v.findViewById(R.id.paletteContainer);
        LinearLayout fontContainer = v.findViewById(R.id.fontContainer);
        SwitchMaterial switch24Hour = v.findViewById(R.id.switch24Hour);
        SwitchMaterial switchFloating = v.findViewById(R.id.switchFloating);
        SwitchMaterial switchAutoNight = v.findViewById(R.id.switchAutoNight);
        SwitchMaterial switchForceNight = v.findViewById(R.id.switchForceNight);
        SwitchMaterial switchDate = v.findViewById(R.id.switchDate);
        SwitchMaterial switchBattery = v.findViewById(R.id.switchBattery);
        SwitchMaterial switchAlarm = v.findViewById(R.id.switchAlarm);
        SwitchMaterial switchGyro = v.findViewById(R.id.switchGyro);
        SwitchMaterial switchNudgeWake = v.findViewById(R.id.switchNudgeWake);
        SwitchMaterial switchBurnInProtection = v.findViewById(R.id.switchBurnIn);
        MaterialButton btnAboutChronos = v.findViewById(R.id.btnAboutChronos);
        MaterialButton btnScreenSaver = v.findViewById(R.id.btnScreenSaverSettings);

        // Converts dp to pixels. With density 2.75, 18 dp becomes (int) 49.5 = 49 px.
        float d = getResources().getDisplayMetrics().density;

        // 1. Clock faces
        faceContainer.removeAllViews();
        // One chip per clock face in enum order. The saved face gets full-white text and a cyan
        // stroke; the others get dimmer text and a faint outline.
        for (ClockFace face : ClockFace.values()) {
            boolean selected = settings.getClockFace() == face;
            TextView chip = new TextView(this);
            chip.setText(face.label);
            chip.setTextSize(15f);
            chip.setTextColor(selected ? 0xFFFFFFFF : 0xB3FFFFFF);
            int pH = (int) (18 * d);
            int pV = (int) (10 * d);
            chip.setPadding(pH, pV, pH, pV);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(20 * d);
            if (selected) {
                bg.setColor(0x3300E5FF);
                bg.setStroke((int)(2*d), 0xFF00E5FF);
            } else {
                bg.setColor(0x1AFFFFFF);
                bg.setStroke((int)(1*d), 0x33FFFFFF);
            }
            chip.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.setMargins((int)(4*d), 0, (int)(8*d), 0);
            chip.setLayoutParams(lp);
            // The listener receives the face and this dialog instance.
            chip.setOnClickListener(new ChoiceClickListener(this, face, customizerDialog, 1));
            faceContainer.addView(chip);
        }

        // 2. Color palette (night red is not offered)
        paletteContainer.removeAllViews();
        // NIGHT_RED is filtered out of the palette choices.
        for (ColorTheme theme : java.util.Arrays.stream(ColorTheme.values()).filter(t -> t != ColorTheme.NIGHT_RED).toArray(s -> new ColorTheme[s])) {
            int size = (int)(46 * d);
            int margin = (int)(7 * d);
            View dot = new FrameLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(lp);
            dot.setClickable(true);
            dot.setFocusable(true);
             
            boolean isSelected = settings.getTheme() == theme;
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            // A gradient list is used only when the flag is set and the list is non-null.
            // Otherwise the dot fades from startColor to endColor. The preview dot in
            // updateColorPreview uses endColor alone in that case.
            if (theme.useGradient && theme.gradientColors != null) {
                bg.setColors(theme.gradientColors);
                bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            } else {
                bg.setColors(new int[]{
                    theme.startColor, theme.endColor
                });
                bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            }
            if (isSelected) {
                bg.setStroke((int)(3*d), 0xFFFFFFFF);
            } else {
                bg.setStroke((int)(1*d), 0x44FFFFFF);
            }
            dot.setBackground(bg);
            // The listener also receives both night-mode switches and this dialog instance.
            dot.setOnClickListener(new ThemeClickListener(this, theme, switchForceNight, switchAutoNight, customizerDialog));
            paletteContainer.addView(dot);
        }

        // 3. Fonts
        fontContainer.removeAllViews();
        for (ClockFont font : ClockFont.values()) {
            boolean sel = settings.getClockFont() == font;
            TextView chip = new TextView(this);
            chip.setText(font.label);
            chip.setTextSize(15f);
            chip.setTextColor(sel ? 0xFFFFFFFF : 0xB3FFFFFF);
            int pH=(int)(16*d); int pV=(int)(10*d);
            chip.setPadding(pH, pV, pH, pV);
            try {
                Typeface typeface;
                // A restricted context skips loading, leaving a null typeface, which gives the
                // default font.
                if (isRestricted()) {
                    typeface = null;
                } else {
                    typeface = FontLoader.loadFont(this, font.fontResId, new TypedValue(), 0, null, false, false);
                }
                chip.setTypeface(typeface);
            } catch (Exception e){}
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(20*d);
            if (sel) { bg.setColor(0x44FFFFFF); bg.setStroke((int)(2*d), 0xFFFFFFFF);}
            else { bg.setColor(0x1AFFFFFF); bg.setStroke((int)(1*d), 0x33FFFFFF);}
            chip.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.setMargins((int)(4*d), 0, (int)(8*d), 0);
            chip.setLayoutParams(lp);
            chip.setOnClickListener(new ChoiceClickListener(this, font, customizerDialog, 0));
            fontContainer.addView(chip);
        }

        // 4. Behavior toggles
        switch24Hour.setChecked(settings.prefs.getBoolean("key_24_hour", false));
        switch24Hour.setOnCheckedChangeListener(new SettingsToggleListener(this, 2));
        
        switchFloating.setChecked(settings.prefs.getBoolean("key_floating", true));
        switchFloating.setOnCheckedChangeListener(new SettingsToggleListener(this, 3));
        
        switchAutoNight.setChecked(settings.prefs.getBoolean("key_auto_night_mode", false));
        switchAutoNight.setOnCheckedChangeListener(new SettingsToggleListener(this, 4));
        
        // Force night reads through AppSettings rather than a preference key read here.
        switchForceNight.setChecked(settings.isForceNightMode());
        switchForceNight.setOnCheckedChangeListener(new SettingsToggleListener(this, 5));
        
        switchDate.setChecked(settings.prefs.getBoolean("key_show_date", true));
        switchDate.setOnCheckedChangeListener(new SettingsToggleListener(this, 6));
        
        switchBattery.setChecked(settings.prefs.getBoolean("key_show_battery", true));
        switchBattery.setOnCheckedChangeListener(new SettingsToggleListener(this, 7));
        
        switchAlarm.setChecked(settings.prefs.getBoolean("key_show_alarm", true));
        switchAlarm.setOnCheckedChangeListener(new SettingsToggleListener(this, 8));
        
        switchGyro.setChecked(settings.prefs.getBoolean("key_gyro_parallax", true));
        switchGyro.setOnCheckedChangeListener(new SettingsToggleListener(this, 9));

        switchNudgeWake.setChecked(settings.prefs.getBoolean("key_nudge_wake", true));
        switchNudgeWake.setOnCheckedChangeListener(new SettingsToggleListener(this, 0));

        switchBurnInProtection.setChecked(settings.prefs.getBoolean("key_burn_in_protection", true));
        switchBurnInProtection.setOnCheckedChangeListener(new SettingsToggleListener(this, 1));

        btnAboutChronos.setOnClickListener(new AboutClickListener(0, this, customizerDialog));
        btnScreenSaver.setOnClickListener(new AboutClickListener(1, this, customizerDialog));

        // The dismiss listener is given this dialog instance.
        customizerDialog.setOnDismissListener(new DismissListener(0, this, customizerDialog));
        customizerDialog.show();
    }

    public final void updateColorPreview() {
        // Paint the color preview dot with the active theme
        View colorDot = binding.colorPreviewDot;
        ColorTheme activeTheme = settings.getTheme();
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // Unlike the palette dots, a theme without a gradient list gets a solid endColor instead
        // of a start-to-end fade.
        if (activeTheme.useGradient && activeTheme.gradientColors != null) {
            background.setColors(activeTheme.gradientColors);
            background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        } else {
            background.setColor(activeTheme.endColor);
        }
        // The 4 px stroke is raw pixels, not scaled by density.
        background.setStroke(4, 0xFFFFFFFF);
        colorDot.setBackground(background);
    }

    /**
     * Registers the motion sensor for parallax and nudge wake
     * when either of them is enabled.
     */
    public final void registerMotionSensor() {
        // Returns without effect when the device has no motion sensor or no sensor service.
        if (motionSensor == null || sensorManager == null) return;
        // Unregistering first prevents duplicate registration and stops events when both features
        // are off.
        sensorManager.unregisterListener(this, motionSensor);
        if (gyroParallaxEnabled || nudgeWakeEnabled) {
            // SENSOR_DELAY_GAME delivers readings faster than the light sensor's normal rate,
            // which smooth parallax and quick nudge detection need.
            sensorManager.registerListener(this, motionSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }
}
