/*
 * Draws a full-screen clock on a black canvas in one of four faces chosen by the ClockFace
 * ordinal. Faces 0 and 2 set the digits in a single row in landscape and in two stacked rows in
 * portrait. Face 1 packs the digits tightly, and face 3 draws a rotating point sphere with two
 * analog hands. On every frame, onDraw eases the parallax offsets, moves the burn-in shift,
 * formats the time, steps the per-glyph springs and draws the chosen face, then the date, alarm
 * and battery row. At the end of onDraw it decides when the next frame comes: every animation
 * frame while something is moving, every 20 ms while floating is on, and otherwise just after the
 * next minute starts. Setters store a flag and invalidate, and the shared paints are reconfigured
 * before each glyph is drawn.
 */
package gr.ralsalia.chronosclock;

import util.RedrawTask;
import util.MathUtil;

import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import kotlin.NoWhenBranchMatchedException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import model.ValuePair;
import res.FontLoader;
import ui.ClockFont;
import ui.ColorTheme;
import ui.ViewAnimatorListener;
import ui.StarEdge;
import ui.StarPoint;
import ui.GestureListener;
import ui.ClockFace;

import listeners.TapListener;

/**
 * One view owns all clock state: paints, spring arrays, the sphere model and cached text. Every
 * drawing method reads and writes these fields directly, so they are only consistent while used
 * from the UI thread that calls onDraw.
 */
public final class FloatClockView extends View {

    /**
     * A static four-entry array shared by every instance. drawLargeTime and face 1's landscape
     * branch overwrite it each frame with hour tens, hour units, minute tens and minute units
     * before measuring and drawing.
     */
    public static final String[] digitBuffer = new String[]{"0", "0", "0", "0"};

    public ClockFace clockFace;
    public ColorTheme theme;
    public ClockFont clockFont;
    public Typeface typeface;
    /**
     * Selects Calendar.HOUR_OF_DAY or a 1..12 hour in onDraw, and the "HH:mm" or "h:mm a" pattern
     * for the next-alarm text.
     */
    public boolean is24Hour;
    /**
     * While true, every colour path treats the night fraction as 0, so the digits, sphere and info
     * row show the plain theme colours during editing.
     */
    public boolean editMode;
    public boolean burnInProtectionEnabled;
    public boolean floatingEnabled;
    public boolean showDate;
    public boolean showBattery;
    public boolean showAlarm;
    public boolean gyroParallaxEnabled;
    public boolean nudgeWakeEnabled;

    public TapListener onSingleTapListener;
    public TapListener onDoubleTapListener;
    public TapListener onLongPressListener;
    public boolean dismissOnTap;

    /**
     * Shared by all faces for the time glyphs. Each glyph sets its own size, shader and shadow
     * before drawing, because whatever the previous glyph left on the paint would otherwise carry
     * over.
     */
    public final Paint textPaint;
    public final Paint glowPaint;
    public final Paint labelPaint;
    public final Paint batteryStrokePaint;
    public final Paint ticksPaint;
    public final Paint dotPaint;
    public final Paint handPaint;

    /**
     * Uptime at construction. Drawing code turns (now - startTime) / 1000 into seconds that drive
     * the sine bobbing, the tilt and the sphere rotation.
     */
    public final long startTime;
    /**
     * One phase per glyph slot. Slots 0 and 1 are the hour digits, 2 is the colon, and 3 and 4 are
     * the minute digits, so neighbouring glyphs bob out of step.
     */
    public final float[] phaseOffsets;
    // spring state, one entry per time glyph
    public final float[] jitterPos;
    /**
     * Pairs with jitterPos. onDraw steps each slot as a damped spring pulled toward 0 and zeroes
     * both values once they fall below 0.2.
     */
    public final float[] jitterVel;
    /**
     * Per-slot multiplier on the parallax offset. Slot 2 (1.15) shifts more than slot 0 (0.85),
     * which gives the glyphs different apparent depths.
     */
    public final float[] sizeFactor;
    // 3D point cloud state (48 points on a sphere)
    public final ArrayList starPoints;
    /**
     * Index pairs into starPoints, built once in the constructor for every point pair whose
     * squared distance is under 0.44.
     */
    public final ArrayList starEdges;
    /**
     * Rotated depth of each sphere point, filled in face 3. Only the first starPoints.size()
     * entries (48) are written.
     */
    public final float[] projectedZ;
    /**
     * Screen x at 2*i and screen y at 2*i+1 for each sphere point after rotation and perspective.
     */
    public final float[] projectedXY;
    // spring state for the sphere radius
    public float handScale;
    /**
     * With handScale it forms a spring toward 1. Face 3 multiplies the sphere radius by handScale,
     * so any displacement makes the ring pulse and settle.
     */
    public float handVelocity;
    /**
     * Uniform scale applied around the view centre before any drawing. setEditMode animates
     * between 1.0 and 0.88, starting from whatever the current value is.
     */
    public float contentScale;

    /**
     * Kept in 0..1 by setNightModeFraction. Values above 0.05 blend colours toward
     * ColorTheme.NIGHT_RED by this fraction.
     */
    public float nightModeFraction;
    /**
     * Used only in applyDigitShader when the night fraction exceeds 0.1. It pushes the gradient
     * ends further toward coralRed and alertRed, at 0.75 of its own value.
     */
    public float redBlend;

    // burn-in protection shift
    public float burnInOffsetX;
    /**
     * The burn-in shift is re-randomised at most once per 60 s of uptime and reset to 0 while
     * protection is off.
     */
    public float burnInOffsetY;
    /**
     * Uptime of the last burn-in shift. Starting at 0 means the first frame drawn more than 60 s
     * after boot picks a shift.
     */
    public long lastBurnInTime;

    /**
     * Bounds of each glyph slot as last drawn, including parallax and bob. Entry 2 is emptied when
     * a face draws no separate colon glyph.
     */
    public final RectF[] digitRects;
    /**
     * Square around the face 3 ring at its current centre and radius, rewritten on each face 3
     * frame.
     */
    public final RectF ringBounds;
    /**
     * One reused Calendar, set to the wall-clock time at the start of every onDraw. The later
     * reads of hour, minute, second and millisecond in the same frame therefore agree.
     */
    public final Calendar calendar;
    public final RectF batteryRect;
    public final Paint alarmIconPaint;
    /**
     * Scratch array for shiftBrightness, so HSV conversion allocates nothing per call.
     */
    public final float[] hsvBuffer;
    /**
     * Scratch bounds used to measure the digit string "0123456789" and the colon.
     */
    public final Rect textBounds;
    /**
     * Runnable passed to postDelayed when no per-frame animation is needed. It is removed before
     * each reschedule and on detach, so at most one is pending.
     */
    public final RedrawTask redrawTask;

    /**
     * Both start at -1, so the first onDraw always formats hourText and minuteText. Later frames
     * reformat only when the hour or minute changes.
     */
    public int lastHour;
    public int lastMinute;
    /**
     * Always two characters from "%02d". The draw methods rely on this when they call charAt(0)
     * and charAt(1), and substring up to 2.
     */
    public String hourText;
    public String minuteText;

    // cache for secondary info
    public String dateText;
    /**
     * Null when there is no alarm manager, no scheduled alarm, or formatting failed.
     * hasSecondaryInfo and drawInfoRow treat null and empty the same.
     */
    public String alarmText;
    /**
     * -1 means unknown. Only 0..100 is shown or counted as secondary info.
     */
    public int batteryPercent;
    /**
     * Uptime of the last refreshInfo. A negative value forces the next call to refresh regardless
     * of the 5 s throttle.
     */
    public long lastInfoUpdate;

    // parallax tilt state
    public float offsetX;
    /**
     * Current parallax offsets in pixels. Each frame moves them 14% of the way toward the targets.
     */
    public float offsetY;
    /**
     * Parallax targets set by updateGyro, within ±1.5 × 32 dp. They are reset to 0 whenever
     * parallax is off.
     */
    public float targetOffsetX;
    public float targetOffsetY;

    // wake-nudge animation
    public ValueAnimator nudgeAnimator;

    // graceful shrink/expand transition when entering or leaving edit mode
    public ValueAnimator editAnimator;

    /**
     * Receives every touch from onTouchEvent. The tap and long-press callbacks stored above are
     * reachable through GestureListener, which is given this view.
     */
    public final GestureDetector gestureDetector;

    public static final int coralRed;
    public static final int alertRed;
    public static final int dimWhite;
    public static final int dimRed;
    public static final int faintWhite;

    static {
        // Fixed tints: the two reds for the night-red digit gradient, and three label colours for
        // the info row.
        coralRed = Color.parseColor("#FF6B6B");
        alertRed = Color.parseColor("#FF0033");
        dimWhite = Color.parseColor("#99FFFFFF");
        dimRed = Color.parseColor("#99FF3B30");
        faintWhite = Color.parseColor("#80FFFFFF");
    }

    /**
     * Passes 4 as the flags, whose bit 2 is clear, so attrs reach the View constructor unchanged.
     */
    public FloatClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    /**
     * Scales the colour's own alpha rather than replacing it. For example, opaque alpha 255 with
     * alpha 0.92 gives (int)(0.92 × 255) = 234, and a colour already at 128 with 0.5 gives 64. The
     * alpha argument is bounded to 0..1 by MathUtil.clamp first.
     */
    public static int withAlpha(int color, float alpha) {
        float baseAlpha = Color.alpha(color);
        return Color.argb((int) (MathUtil.clamp(alpha, 0.0f, 1.0f) * baseAlpha), Color.red(color), Color.green(color),
                Color.blue(color));
    }

    /**
     * Linear interpolation of each ARGB channel from c1 at amount 0 to c2 at amount 1, truncated
     * to int. White blended with opaque red at 0.5 keeps red 255, and green and blue become
     * (int)(255 × 0.5) = 127.
     */
    public static int blendColors(int c1, int c2, float amount) {
        float a = MathUtil.clamp(amount, 0.0f, 1.0f);
        float inverse = 1.0f - a;
        int alpha = (int) (Color.alpha(c2) * a + Color.alpha(c1) * inverse);
        int red = (int) (Color.red(c2) * a + Color.red(c1) * inverse);
        int green = (int) (Color.green(c2) * a + Color.green(c1) * inverse);
        return Color.argb(alpha, red, green, (int) (Color.blue(c2) * a + Color.blue(c1) * inverse));
    }

    // width of a single row: digit, digit, colon gap, digit, digit
    public static final float measureInlineWidth(FloatClockView view, float[] widths, String[] digits, float textSize) {
        Paint paint = view.textPaint;
        paint.setTextSize(textSize);
        for (int i = 0; i < 4; i++) {
            widths[i] = paint.measureText(digits[i]);
        }
        // Each digit advances only 0.62 (or 0.94 for the second) of its width, so glyphs overlap
        // tightly; the last digit counts in full. With widths 60, 50, 60, 50 the row is 37.2 + 47
        // + 37.2 + 50 = 171.4 px. The same factors place the digits in face 1's landscape branch,
        // so the two must stay in step.
        float first = widths[0] * 0.62f;
        float second = widths[1] * 0.94f + first;
        return widths[2] * 0.62f + second + widths[3];
    }

    // width of the wider of two stacked rows
    public static final float measureStackedWidth(FloatClockView view, float[] widths, String[] digits, float textSize) {
        Paint paint = view.textPaint;
        paint.setTextSize(textSize);
        for (int i = 0; i < 4; i++) {
            widths[i] = paint.measureText(digits[i]);
        }
        // Hours on one row and minutes on the other, each as 0.62 of the tens width plus the full
        // units width. Widths 60, 50, 60, 50 give max(87.2, 87.2) = 87.2 px.
        return Math.max(widths[0] * 0.62f + widths[1], widths[2] * 0.62f + widths[3]);
    }

    /**
     * Adds delta to the HSV value channel, bounded to 0..1, and keeps hue and saturation. Alpha is
     * not carried through HSVToColor, so the result is opaque.
     */
    public final int shiftBrightness(int color, float delta) {
        float[] hsv = this.hsvBuffer;
        Color.colorToHSV(color, hsv);
        hsv[2] = MathUtil.clamp(hsv[2] + delta, 0.0f, 1.0f);
        return Color.HSVToColor(hsv);
    }

    /**
     * Refreshes the date, next alarm and battery level at most once every 5 s of uptime. It is
     * called from onDraw and again from drawInfoRow in the same frame, and the throttle makes the
     * second call a no-op.
     */
    public final void refreshInfo(Calendar cal) {
        long now = SystemClock.uptimeMillis();
        // A negative lastInfoUpdate (its initial value, and the value set by set24Hour) skips the
        // throttle so the next frame refreshes at once.
        if (this.lastInfoUpdate >= 0 && (now - this.lastInfoUpdate) < 5000) {
            return;
        }
        this.lastInfoUpdate = now;

        // The full weekday, abbreviated month and day of month in the default locale, upper-cased
        // with the same locale.
        String datePattern = "EEEE, MMM d";
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
        String str = sdf.format(cal.getTime());
        Locale locale = Locale.getDefault();
        String upperCase = str.toUpperCase(locale);

        this.dateText = upperCase;
        this.alarmText = getNextAlarmFormatted();
        int level = -1;
        // Any failure or a missing BatteryManager leaves level at -1, which hides the battery and
        // keeps it out of hasSecondaryInfo.
        try {
            Context context = getContext();
            Object systemService = context.getSystemService(Context.BATTERY_SERVICE);
            BatteryManager batteryManager = systemService instanceof BatteryManager ? (BatteryManager) systemService : null;
            if (batteryManager != null) {
                level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        } catch (Exception e2) {
        }
        this.batteryPercent = level;
    }

    /**
     * Returns the next system alarm clock trigger time formatted as a time of day, or null when no
     * AlarmManager is available, no alarm is set, or any exception occurs.
     */
    private final String getNextAlarmFormatted() {
        String result = null;
        try {
            String pattern;
            Locale locale;
            Context context = getContext();
            Object systemService = context.getSystemService(Context.ALARM_SERVICE);
            AlarmManager manager = systemService instanceof AlarmManager ? (AlarmManager) systemService : null;
            if (manager == null) {
                return null;
            }
            AlarmManager.AlarmClockInfo clockInfo = manager.getNextAlarmClock();
            if (clockInfo == null) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(clockInfo.getTriggerTime());
            // Follows the clock's own 24-hour flag rather than the system setting, so set24Hour
            // forces a refresh to reformat this text.
            if (this.is24Hour) {
                pattern = "HH:mm";
                locale = Locale.getDefault();
            } else {
                pattern = "h:mm a";
                locale = Locale.getDefault();
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            result = sdf.format(calendar.getTime());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Solid-colour path used by face 1. It clears the shader and shadow that gradient faces leave
     * on textPaint, then picks a colour per slot.
     */
    public final void applyDigitColor(int index, float time) {
        float night = this.editMode ? 0.0f : this.nightModeFraction;
        Paint paint = this.textPaint;
        paint.setShader(null);
        paint.clearShadowLayer();
        // The colon is white, blended toward night red once the night fraction passes 0.05. It
        // skips the brightness shimmer and the 0.92 alpha.
        if (index == 2) {
            paint.setColor(night > 0.05f ? blendColors(Color.WHITE, ColorTheme.NIGHT_RED.startColor, night) : Color.WHITE);
            return;
        }
        int color;
        // Slots 0 and 3 (hour tens, minute tens) take the primary colour; slots 1 and 4 take the
        // secondary colour.
        if (index != 0 && index != 3) {
            color = this.theme.secondaryDigitColor;
        } else {
            color = this.theme.primaryDigitColor;
        }
        if (night > 0.05f) {
            color = blendColors(color, ColorTheme.NIGHT_RED.startColor, night);
        }
        // While floating, brightness oscillates by up to ±0.06 with a phase of index × 0.5, so
        // digits shimmer out of step. The result is then set to alpha 0.92.
        paint.setColor(withAlpha(this.floatingEnabled
                ? shiftBrightness(color, (float) Math.sin(index * 0.5f + time * 0.85f) * 0.06f)
                : color, 0.92f));
    }

    /**
     * Gives textPaint a vertical gradient spanning the glyph and a shadow offset against the
     * parallax. Drawing methods call it per glyph with the glyph centre, baseline and current
     * size.
     */
    public final void applyDigitShader(int index, float centerX, float baselineY, float textSize) {
        float density = getResources().getDisplayMetrics().density;
        // Non-finite inputs fall back to the view centre, a baseline of 100 and a size of 10 dp,
        // so the LinearGradient is always built from finite coordinates.
        float cx = Float.isNaN(centerX) || Float.isInfinite(centerX) ? getWidth() / 2.0f : centerX;
        if (Float.isNaN(baselineY) || Float.isInfinite(baselineY)) {
            baselineY = 100.0f;
        }
        if (!Float.isNaN(textSize) && !(textSize <= 0.0f)) {
            float minSize = density * 10.0f;
            if (textSize < minSize) {
                textSize = minSize;
            }
        } else {
            textSize = density * 10.0f;
        }
        // The gradient runs from 0.85 of the size above the baseline to 0.15 below it, kept at
        // least 2 px tall. Size 100 at baseline 500 spans 415 to 515.
        float top = baselineY - 0.85f * textSize;
        float bottom = textSize * 0.15f + baselineY;
        float bottomY = 2.0f + top;
        if (!(bottom < bottomY)) {
            bottomY = bottom;
        }
        float night = !this.editMode ? this.nightModeFraction : 0.0f;
        ColorTheme theme = this.theme;
        int[] gradient = theme.gradientColors;
        Paint paint = this.textPaint;
        // Outside night mode there are three cases, checked in order: the theme's own gradient
        // array, a per-digit colour lightened by 0.25 at the top, or the theme start-to-end pair.
        if (night <= 0.05f) {
            if (theme.useGradient && gradient != null) {
                paint.setShader(new LinearGradient(cx, top, cx + 0.01f, bottomY, gradient, null, Shader.TileMode.CLAMP));
            } else if (theme.usesDigitColors && !theme.digitColors.isEmpty()) {
                List colors = this.theme.digitColors;
                // Indexes past the end of the list reuse its last colour, so a three-colour list
                // still covers all five slots.
                int color = ((Number) colors.get(MathUtil.coerceAtMost(index, colors.size() - 1))).intValue();
                int lighter = shiftBrightness(color, 0.25f);
                paint.setShader(new LinearGradient(cx, top, cx + 0.01f, bottomY, lighter, color, Shader.TileMode.CLAMP));
            } else {
                ColorTheme current = this.theme;
                paint.setShader(new LinearGradient(cx, top, cx + 0.01f, bottomY, current.startColor, current.endColor,
                        Shader.TileMode.CLAMP));
            }
        } else {
            // In night mode both gradient ends are blended toward NIGHT_RED by the night fraction.
            // Theme gradients and digit colours are not used here.
            ColorTheme nightTheme = ColorTheme.NIGHT_RED;
            int startColor = blendColors(theme.startColor, nightTheme.startColor, night);
            int endColor = blendColors(this.theme.endColor, nightTheme.endColor, night);
            if (night > 0.1f) {
                float blend = this.redBlend;
                if (blend > 0.01f) {
                    startColor = blendColors(startColor, coralRed, blend * 0.75f);
                    endColor = blendColors(endColor, alertRed, this.redBlend * 0.75f);
                }
            }
            paint.setShader(new LinearGradient(cx, top, cx + 0.01f, bottomY, startColor, endColor, Shader.TileMode.CLAMP));
        }
        // The shadow moves opposite to the parallax at 0.45 of it, plus a constant 6 dp drop. An
        // offsetX of +20 px moves the shadow 9 px left.
        int shadowColor = blendColors(this.theme.shadowColor, ColorTheme.NIGHT_RED.shadowColor, night);
        float shadowDx = -this.offsetX * 0.45f;
        float shadowDy = density * 6.0f - this.offsetY * 0.45f;
        paint.setShadowLayer(density * 16.0f, shadowDx, shadowDy, shadowColor);
    }

    /**
     * Single-row layout of five glyphs with equal gaps, used by face 0 in landscape. The text size
     * comes from the view height, and the row is shrunk when it would not fit the width.
     */
    public final void drawPaddedTime(Canvas canvas, float width, float height, String hours, String minutes, long now) {
        float density = getResources().getDisplayMetrics().density;
        // Leaves more room below for the info row when it has something to show: 0.72 of the
        // height instead of 0.82.
        float textSize = (hasSecondaryInfo() ? 0.72f : 0.82f) * height;
        float minSize = 10.0f * density;
        if (textSize < minSize) {
            textSize = minSize;
        }
        Paint paint = this.textPaint;
        paint.setTextSize(textSize);
        String[] glyphs = {String.valueOf(hours.charAt(0)), String.valueOf(hours.charAt(1)), ":",
                String.valueOf(minutes.charAt(0)), String.valueOf(minutes.charAt(1))};
        float[] widths = new float[5];
        float total = 0.0f;
        for (int i = 0; i < 5; i++) {
            total += widths[i] = paint.measureText(glyphs[i]);
        }
        float sideMargin = 20.0f * density;
        float available = width - sideMargin * 2.0f;
        // The 20 dp side margins come off the width, with a floor of 100 px so very narrow views
        // still produce a positive width.
        if (available < 100.0f) {
            available = 100.0f;
        }
        float[] gaps = new float[4];
        // The row must fit the measured glyphs plus four minimum gaps of 6 dp. Width 1000 px at
        // density 2 gives 920 px available; glyphs totalling 1100 px need 1148, so the size scales
        // by 920 / 1148 × 0.95.
        float needed = 4 * (density * 6.0f) + total;
        if (needed > available && needed > 0.0f) {
            // The 0.95 leaves slack for the gaps. The scaled size is not allowed below 10 dp.
            float fitted = available / needed * 0.95f * textSize;
            if (!(fitted < minSize)) {
                minSize = fitted;
            }
            paint.setTextSize(minSize);
            total = 0.0f;
            for (int i = 0; i < 5; i++) {
                total += widths[i] = paint.measureText(glyphs[i]);
            }
            // After shrinking, the leftover width is split into four gaps bounded between 4 dp and
            // the 20 dp side margin.
            float gap = MathUtil.clamp((available - total) / 4, 4.0f * density, sideMargin);
            for (int i = 0; i < 4; i++) {
                gaps[i] = gap;
            }
            textSize = minSize;
        } else {
            // When everything fits, the spare width becomes four gaps bounded between 6 and 24 dp.
            // Wide screens therefore centre the row instead of spreading it to the edges.
            float gap = MathUtil.clamp((available - total) / 4, density * 6.0f, 24.0f * density);
            for (int i = 0; i < 4; i++) {
                gaps[i] = gap;
            }
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the font's ascent-to-descent box vertically in the view.
        float baseline = height / 2.0f - (fontMetrics.descent + fontMetrics.ascent) / 2.0f;
        for (int i = 0; i < 4; i++) {
            total += gaps[i];
        }
        float time = (now - this.startTime) / 1000.0f;
        float amplitude = density * 12.0f;
        // total now includes the gaps, so this starting x centres the whole row.
        float x = (width - total) / 2.0f;
        for (int i = 0; i < 5; i++) {
            String glyph = glyphs[i];
            float glyphWidth = widths[i];
            float depth = this.sizeFactor[i];
            float tilt;
            float bob;
            // Floating glyphs bob by up to 12 dp and tilt by up to 2.2 degrees, each with its own
            // phase.
            if (this.floatingEnabled) {
                float phase = this.phaseOffsets[i];
                bob = (float) Math.sin(1.35f * time + phase) * amplitude;
                tilt = (float) Math.cos(1.1f * time + phase) * 2.2f;
            } else {
                bob = 0.0f;
                tilt = 0.0f;
            }
            // The vertical shift adds three parts: parallax scaled by slot depth, the spring
            // displacement, and the bob.
            float shift = this.offsetY * depth + this.jitterPos[i] + bob;
            float left = this.offsetX * depth + x;
            float center = glyphWidth / 2.0f + left;
            float y = baseline + shift;
            float descent = fontMetrics.descent;
            float ascent = fontMetrics.ascent;
            // Bounds use the unrotated font box at the shifted position.
            this.digitRects[i].set(left, y + ascent, left + glyphWidth, y + descent);
            canvas.save();
            // Rotates about the glyph's own centre, so the tilt does not move it sideways. save
            // and restore keep the rotation off later glyphs.
            canvas.rotate(tilt, center, (descent + ascent) / 2.0f + y);
            applyDigitShader(i, center, y, textSize);
            canvas.drawText(glyph, left, y, paint);
            canvas.restore();
            // x advances by the unshifted glyph width and gap. Parallax moves each glyph without
            // pushing the following ones.
            if (i < 4) {
                x = glyphWidth + gaps[i] + x;
            }
        }
    }

    /**
     * Two stacked rows, hours above minutes, used by face 0 in portrait. The size is the smaller
     * of a width-based fit and a height-based fit, and the result is shrunk again if the wider row
     * overflows.
     */
    public final void drawCompactTime(Canvas canvas, float width, float height, String hours, String minutes, long now) {
        float density = getResources().getDisplayMetrics().density;
        boolean secondary = hasSecondaryInfo();
        float topPadding;
        if (secondary) {
            topPadding = 50.0f * density;
        } else {
            topPadding = density * 20.0f;
        }
        // Reserves 50 dp at the top and 95 dp at the bottom when the info row has content,
        // otherwise 20 dp at each end. The result has a floor of 100 px.
        float available = height - topPadding - (secondary ? 95.0f * density : density * 20.0f);
        float maxRowWidth = 100.0f;
        if (available < 100.0f) {
            available = 100.0f;
        }
        // 1.45 text sizes must fit the width less 32 dp, and 2.2 text sizes (two rows plus
        // spacing) must fit the available height less 16 dp.
        float textSize = Math.min((width - 32.0f * density) / 1.45f, (available - 16.0f * density) / 2.2f);
        float minSize = 10.0f * density;
        if (textSize < minSize) {
            textSize = minSize;
        }
        Paint paint = this.textPaint;
        paint.setTextSize(textSize);
        // Rows may use the width less 40 dp, but never less than 100 px.
        float candidate = width - 20.0f * density * 2.0f;
        if (!(candidate < 100.0f)) {
            maxRowWidth = candidate;
        }
        String hourTens = String.valueOf(hours.charAt(0));
        String hourUnits = String.valueOf(hours.charAt(1));
        float hourTensWidth = paint.measureText(hourTens);
        float hourUnitsWidth = paint.measureText(hourUnits);
        float hourGap = density * 8.0f;
        float hourRowWidth = hourTensWidth + hourUnitsWidth + hourGap;
        String minuteTens = String.valueOf(minutes.charAt(0));
        String minuteUnits = String.valueOf(minutes.charAt(1));
        float minuteTensWidth = paint.measureText(minuteTens);
        float minuteUnitsWidth = paint.measureText(minuteUnits);
        float minuteGap = density * 8.0f;
        float minuteRowWidth = minuteTensWidth + minuteUnitsWidth + minuteGap;
        float widest = Math.max(hourRowWidth, minuteRowWidth);
        // Both rows are remeasured at the reduced size, so their centring below uses the new
        // widths.
        if (widest > maxRowWidth && widest > 0.0f) {
            float fitted = maxRowWidth / widest * 0.95f * textSize;
            if (!(fitted < minSize)) {
                minSize = fitted;
            }
            paint.setTextSize(minSize);
            hourTensWidth = paint.measureText(hourTens);
            hourUnitsWidth = paint.measureText(hourUnits);
            hourGap = density * 8.0f;
            hourRowWidth = hourTensWidth + hourUnitsWidth + hourGap;
            minuteTensWidth = paint.measureText(minuteTens);
            minuteUnitsWidth = paint.measureText(minuteUnits);
            minuteGap = density * 8.0f;
            minuteRowWidth = minuteTensWidth + minuteUnitsWidth + minuteGap;
            textSize = minSize;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The 12 dp row gap is centred on the middle of the available band. The top row's descent
        // sits above it and the bottom row's ascent below it.
        float middle = available / 2.0f + topPadding;
        float halfRowGap = 12.0f * density / 2.0f;
        float topBaseline = middle - halfRowGap - fontMetrics.descent;
        float bottomBaseline = middle + halfRowGap - fontMetrics.ascent;
        float time = (now - this.startTime) / 1000.0f;
        float amplitude = density * 8.0f;
        // Each row is centred on its own width, so rows with different digit widths stay
        // individually centred.
        float x = (width - hourRowWidth) / 2.0f;
        ValuePair[] hourPieces = {new ValuePair(hourTens, hourTensWidth), new ValuePair(hourUnits, hourUnitsWidth)};
        for (int i = 0; i < 2; i++) {
            ValuePair piece = hourPieces[i];
            String glyph = (String) piece.first;
            float glyphWidth = ((Number) piece.second).floatValue();
            float depth = this.sizeFactor[i];
            float bob;
            float tilt;
            if (this.floatingEnabled) {
                float phase = this.phaseOffsets[i];
                bob = (float) Math.sin(time * 1.35f + phase) * amplitude;
                tilt = (float) Math.cos(time * 1.1f + phase) * 2.2f;
            } else {
                bob = 0.0f;
                tilt = 0.0f;
            }
            float shift = this.offsetY * depth + this.jitterPos[i] + bob;
            float left = this.offsetX * depth + x;
            float center = glyphWidth / 2.0f + left;
            float y = topBaseline + shift;
            float descent = fontMetrics.descent;
            float ascent = fontMetrics.ascent;
            this.digitRects[i].set(left, y + ascent, left + glyphWidth, y + descent);
            canvas.save();
            canvas.rotate(tilt, center, (descent + ascent) / 2.0f + y);
            applyDigitShader(i, center, y, textSize);
            canvas.drawText(glyph, left, y, paint);
            canvas.restore();
            // As in the single row, x steps by glyph width plus the 8 dp gap and ignores the
            // parallax shift.
            x = glyphWidth + hourGap + x;
        }
        ValuePair[] minutePieces = new ValuePair[2];
        // The minute row uses slots 3 and 4, so slot 2 (the colon) keeps its spring, phase and
        // depth values unused in this layout.
        float minuteX = (width - minuteRowWidth) / 2.0f;
        minutePieces[0] = new ValuePair(minuteTens, minuteTensWidth);
        minutePieces[1] = new ValuePair(minuteUnits, minuteUnitsWidth);
        for (int i = 0; i < 2; i++) {
            ValuePair piece = minutePieces[i];
            String glyph = (String) piece.first;
            float glyphWidth = ((Number) piece.second).floatValue();
            // Maps the minute column 0 or 1 to glyph slot 3 or 4.
            int slot = i + 3;
            float depth = this.sizeFactor[slot];
            float tilt;
            float bob;
            if (this.floatingEnabled) {
                float phase = this.phaseOffsets[slot];
                bob = (float) Math.sin(time * 1.35f + phase) * amplitude;
                tilt = (float) Math.cos(time * 1.1f + phase) * 2.2f;
            } else {
                bob = 0.0f;
                tilt = 0.0f;
            }
            float shift = this.offsetY * depth + this.jitterPos[slot] + bob;
            float left = this.offsetX * depth + minuteX;
            float center = glyphWidth / 2.0f + left;
            float y = bottomBaseline + shift;
            float descent = fontMetrics.descent;
            float ascent = fontMetrics.ascent;
            this.digitRects[slot].set(left, y + ascent, left + glyphWidth, descent + y);
            canvas.save();
            canvas.rotate(tilt, center, (descent + ascent) / 2.0f + y);
            applyDigitShader(slot, center, y, textSize);
            canvas.drawText(glyph, left, y, paint);
            canvas.restore();
            minuteX = glyphWidth + minuteGap + minuteX;
        }
    }

    /**
     * Stacked, tightly kerned digits used by face 1 in portrait. The size comes from the height
     * that actual digit ink occupies, not from font metrics, and digits are coloured by
     * applyDigitColor.
     */
    public final void drawLargeTime(Canvas canvas, float width, float height, String hours, String minutes, long now) {
        float density = getResources().getDisplayMetrics().density;
        float wobble;
        if (this.floatingEnabled) {
            wobble = 8.0f * density;
        } else {
            wobble = 0.0f;
        }
        float margin = 24.0f * density;
        // A floating margin equal to the bob amplitude is kept clear above and below, so bobbing
        // digits stay inside the view.
        float bottomMargin = hasSecondaryInfo() ? 72.0f * density : margin;
        float top = margin + wobble;
        float available = height - margin - bottomMargin - wobble * 2.0f;
        float rowGap = 10.0f * density;
        if (available < rowGap) {
            available = rowGap;
        }
        Paint paint = this.textPaint;
        // Measures the ink height of all ten digits at size 100, which gives height per unit of
        // text size. A ratio of 0.7 means 70 px of ink at size 100.
        paint.setTextSize(100.0f);
        Rect bounds = this.textBounds;
        paint.getTextBounds("0123456789", 0, 10, bounds);
        float heightRatio = bounds.height() / 100.0f;
        // Two rows plus the gap must fill the height at 96%. With 1000 px available, a 20 px gap
        // and a ratio of 0.7, the size is 490 × 0.96 / 0.7 ≈ 672. The ratio has a floor of 0.3 so
        // an odd font cannot blow the size up.
        float textSize = (available - rowGap) / 2.0f * 0.96f / (heightRatio < 0.3f ? 0.3f : heightRatio);
        String[] digits = FloatClockView.digitBuffer;
        digits[0] = hours.substring(0, 1);
        digits[1] = hours.substring(1, 2);
        digits[2] = minutes.substring(0, 1);
        digits[3] = minutes.substring(1, 2);
        float[] widths = new float[4];
        float maxWidth = width - 48.0f * density;
        // When the wider row would overflow the width less 48 dp, the paint is re-measured at a
        // size scaled by the overflow ratio, and that size stays on textPaint for the draws below.
        float stackedWidth = measureStackedWidth(this, widths, digits, textSize);
        if (stackedWidth > maxWidth) {
            measureStackedWidth(this, widths, digits, maxWidth / stackedWidth * textSize);
        }
        paint.getTextBounds("0123456789", 0, 10, bounds);
        int boundsBottom = bounds.bottom;
        int boundsTop = bounds.top;
        float rowHeight = boundsBottom - boundsTop;
        // Row height comes from the digit ink bounds at the final paint size. Both rows plus the
        // gap are centred vertically within the available band.
        float firstRowTop = (available - (rowHeight * 2.0f + rowGap)) / 2.0f + top;
        float topOffset = boundsTop;
        // Subtracting bounds.top, which is negative above the baseline, turns each row's ink top
        // into its baseline.
        float[] baselines = {firstRowTop - topOffset, firstRowTop + rowHeight + rowGap - topOffset};
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float time = (now - this.startTime) / 1000.0f;
        // Caps the vertical shift of any digit so it never moves by more than the top margin less
        // 4 dp.
        float maxShift = top - 4.0f * density;
        // Maps the four digits to glyph slots, skipping slot 2, the colon, which this layout does
        // not draw.
        int[] slots = {0, 1, 3, 4};
        for (int row = 0; row < 2; row++) {
            int first = row * 2;
            // The tens digit advances 0.62 of its width and the units digit follows it, matching
            // measureStackedWidth so each row is centred on that width.
            float leadWidth = widths[first] * 0.62f;
            float startX = (width - (leadWidth + widths[first + 1])) / 2.0f;
            float[] positions = {startX, leadWidth + startX};
            for (int column = 0; column < 2; column++) {
                int n = first + column;
                int slot = slots[n];
                float bob;
                float tilt;
                if (this.floatingEnabled) {
                    float phase = this.phaseOffsets[slot];
                    bob = (float) Math.sin(1.35f * time + phase) * wobble;
                    tilt = (float) Math.cos(1.1f * time + phase) * 1.6f;
                } else {
                    bob = 0.0f;
                    tilt = 0.0f;
                }
                // Parallax here is only 0.35 of the row layouts' strength, and the total shift is
                // bounded by maxShift.
                float shift = MathUtil.clamp(this.offsetY * this.sizeFactor[slot] * 0.35f + this.jitterPos[slot] + bob,
                        -maxShift, maxShift);
                float x = this.offsetX * this.sizeFactor[slot] * 0.35f + positions[column];
                float y = baselines[row] + shift;
                this.digitRects[slot].set(x, fontMetrics.ascent + y, x + widths[n], fontMetrics.descent + y);
                canvas.save();
                canvas.rotate(tilt, widths[n] / 2.0f + x, (bounds.top + bounds.bottom) / 2.0f + y);
                applyDigitColor(slot, time);
                canvas.drawText(digits[n], x, y, paint);
                canvas.restore();
            }
        }
        // No colon is drawn, so its recorded bounds are emptied rather than left from a previous
        // face.
        this.digitRects[2].setEmpty();
    }

    /**
     * Removes the pending redraw and cancels both animators, so nothing keeps running once the
     * view is off screen.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this.redrawTask);
        ValueAnimator animator = this.nudgeAnimator;
        if (animator != null) {
            animator.cancel();
        }
        this.nudgeAnimator = null;
        ValueAnimator animator2 = this.editAnimator;
        if (animator2 != null) {
            animator2.cancel();
        }
        this.editAnimator = null;
    }

    /**
     * Per-frame pipeline: ease the parallax, update the burn-in shift, scale and translate, format
     * the time, refresh the info, step the springs, draw the face, draw the info row, restore,
     * then schedule the next frame. The scale and translate wrap both the face and the info row.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width2 = getWidth();
        float height3 = getHeight();
        // A zero-size view draws nothing and schedules nothing. A later layout pass is then needed
        // before anything draws.
        if (width2 <= 0.0f || height3 <= 0.0f) {
            return;
        }
        // Landscape is width strictly greater than height, so a square view uses the portrait
        // layouts.
        boolean isLandscape = width2 > height3;
        canvas.drawColor(Color.BLACK);
        long uptimeMillis = SystemClock.uptimeMillis();
        // Non-finite offsets are reset first, because the easing below would otherwise keep a NaN
        // forever.
        if (Float.isNaN(this.targetOffsetX) || Float.isInfinite(this.targetOffsetX)) {
            this.targetOffsetX = 0.0f;
        }
        if (Float.isNaN(this.targetOffsetY) || Float.isInfinite(this.targetOffsetY)) {
            this.targetOffsetY = 0.0f;
        }
        if (Float.isNaN(this.offsetX) || Float.isInfinite(this.offsetX)) {
            this.offsetX = 0.0f;
        }
        if (Float.isNaN(this.offsetY) || Float.isInfinite(this.offsetY)) {
            this.offsetY = 0.0f;
        }
        // Exponential easing at 14% per frame. With a target of 32 px from 0, the offset is 4.48
        // px after one frame and 8.33 after two.
        this.offsetX += (this.targetOffsetX - this.offsetX) * 0.14f;
        this.offsetY += (this.targetOffsetY - this.offsetY) * 0.14f;
        // With protection off the shift returns to 0 immediately. With it on, a new shift uniform
        // within ±8 dp (±16 px at density 2) is chosen once 60 s of uptime have passed.
        if (!this.burnInProtectionEnabled) {
            burnInOffsetX = 0.0f;
            burnInOffsetY = 0.0f;
        } else if (uptimeMillis - lastBurnInTime > 60000) {
            lastBurnInTime = uptimeMillis;
            Random random = new Random();
            float density = getResources().getDisplayMetrics().density;
            float burnInRange = density * 8.0f;
            burnInOffsetX = (((random.nextFloat() * 2.0f) - 1.0f) * burnInRange);
            burnInOffsetY = (((random.nextFloat() * 2.0f) - 1.0f) * burnInRange);
        }
        canvas.save();
        float centerX = width2 / 2.0f;
        float centerY = height3 / 2.0f;
        // Scale is applied about the view centre before the burn-in translate, so the shift is
        // scaled along with the content.
        canvas.scale(this.contentScale, this.contentScale, centerX, centerY);
        canvas.translate(burnInOffsetX, burnInOffsetY);
        long currentTimeMillis = System.currentTimeMillis();
        Calendar cal = this.calendar;
        cal.setTimeInMillis(currentTimeMillis);
        Calendar calendar = this.calendar;
        int hour;
        // Calendar.HOUR yields 0 at noon and midnight, which the 12-hour path shows as 12.
        if (this.is24Hour) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hour = calendar.get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
            }
        }
        int minute = this.calendar.get(Calendar.MINUTE);
        // Strings are rebuilt only when the displayed hour or minute changes, so most frames
        // allocate no time text.
        if (hour != this.lastHour || minute != this.lastMinute) {
            this.lastHour = hour;
            this.lastMinute = minute;
            Locale locale = Locale.getDefault();
            String hourFmt = "%02d";
            Integer hourInt = Integer.valueOf(hour);
            Object[] hourArgs = new Object[]{hourInt};
            hourArgs = Arrays.copyOf(hourArgs, hourArgs.length);
            String formattedHour = String.format(locale, hourFmt, hourArgs);
            this.hourText = formattedHour;
            Locale locale2 = Locale.getDefault();
            String minuteFmt = "%02d";
            Object[] minuteArgs = new Object[]{Integer.valueOf(minute)};
            minuteArgs = Arrays.copyOf(minuteArgs, minuteArgs.length);
            String formattedMinute = String.format(locale2, minuteFmt, minuteArgs);
            this.minuteText = formattedMinute;
        }
        // Runs before drawing so hasSecondaryInfo sees the current alarm and battery values when
        // the faces size their layouts.
        this.refreshInfo(this.calendar);

        float[] posArray = this.jitterPos;
        int size = posArray.length;
        int i = 0;
        // Damped spring for each glyph slot, skipped while both position and velocity are exactly
        // 0.
        while (i < size) {
            int index = i;
            float posValue = posArray[index];
            float[] velArray = this.jitterVel;
            float velValue = velArray[index];
            if (posValue == 0.0f && velValue == 0.0f) {
                i++;
            } else {
                // Position moves by the old velocity first. The velocity then gains -0.18 ×
                // position and is scaled by 0.82. From position 10 and velocity 0, the velocity
                // becomes -1.476, and the next position is 8.524.
                float updatedPos = posArray[index] + velValue;
                posArray[index] = updatedPos;
                float springForce = -0.18f * updatedPos;
                float newVel = velValue + springForce;
                float damping = 0.82f * newVel;
                velArray[index] = damping;
                // Snaps to rest once both values fall under 0.2, so the spring stops instead of
                // decaying forever. The scheduling below depends on the positions reaching exactly
                // 0.
                if (java.lang.Math.abs(posArray[index]) < 0.2f && java.lang.Math.abs(velArray[index]) < 0.2f) {
                    posArray[index] = 0.0f;
                    velArray[index] = 0.0f;
                }
                i++;
            }
        }
        // The face is chosen by the enum's ordinal. Reordering ClockFace constants would change
        // which branch each face draws.
        int clockFaceOrdinal = this.clockFace.ordinal();
        if (clockFaceOrdinal == 0) {
            if (isLandscape) {
                this.drawPaddedTime(canvas, width2, height3, this.hourText, this.minuteText, uptimeMillis);
            } else {
                this.drawCompactTime(canvas, width2, height3, this.hourText, this.minuteText, uptimeMillis);
            }
        } else if (clockFaceOrdinal == 1) {
            // Single kerned row of four digits plus a smaller colon, sized from digit ink height
            // like drawLargeTime.
            if (isLandscape) {
                String hours = this.hourText;
                String minutes = this.minuteText;
                float density = getResources().getDisplayMetrics().density;
                float wobble;
                if (this.floatingEnabled) {
                    wobble = density * 10.0f;
                } else {
                    wobble = 0.0f;
                }
                float edgeMargin = 16.0f * density;
                float bottomMargin = this.hasSecondaryInfo() ? 60.0f * density : edgeMargin;
                float top = edgeMargin + wobble;
                float available = height3 - edgeMargin - bottomMargin - wobble * 2.0f;
                float minHeight = 10.0f * density;
                if (available < minHeight) {
                    available = minHeight;
                }
                Paint textPaint = this.textPaint;
                textPaint.setTextSize(100.0f);
                Rect bounds = this.textBounds;
                textPaint.getTextBounds("0123456789", 0, 10, bounds);
                float heightRatio = bounds.height() / 100.0f;
                // The row uses 96% of the available height divided by the ink ratio. If it exceeds
                // the width less 48 dp, the size is scaled by the overflow ratio and remeasured.
                float textSize = 0.96f * available / (heightRatio < 0.3f ? 0.3f : heightRatio);
                String[] digits = FloatClockView.digitBuffer;
                digits[0] = hours.substring(0, 1);
                digits[1] = hours.substring(1, 2);
                digits[2] = minutes.substring(0, 1);
                digits[3] = minutes.substring(1, 2);
                float[] widths = new float[4];
                float maxWidth = width2 - density * 48.0f;
                float rowWidth = measureInlineWidth(this, widths, digits, textSize);
                if (rowWidth > maxWidth) {
                    textSize *= maxWidth / rowWidth;
                    rowWidth = measureInlineWidth(this, widths, digits, textSize);
                }
                textPaint.getTextBounds("0123456789", 0, 10, bounds);
                // Centres the digit ink, not the font box, in the available band.
                float baseline = available / 2.0f + top - (bounds.top + bounds.bottom) / 2.0f;
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float time = (uptimeMillis - this.startTime) / 1000.0f;
                float maxShift = top - 4.0f * density;
                // Positions follow measureInlineWidth's factors. For widths 60, 50, 60, 50
                // starting at 0, the digits sit at 0, 37.2, 84.2 and 121.4.
                float startX = (width2 - rowWidth) / 2.0f;
                float secondX = widths[0] * 0.62f + startX;
                float thirdX = widths[1] * 0.94f + secondX;
                float fourthX = widths[2] * 0.62f + thirdX;
                float[] positions = {startX, secondX, thirdX, fourthX};
                int[] slots = {0, 1, 3, 4};
                for (int n = 0; n < 4; n++) {
                    int slot = slots[n];
                    float bob;
                    float tilt;
                    if (this.floatingEnabled) {
                        float phase = this.phaseOffsets[slot];
                        bob = (float) Math.sin(time * 1.35f + phase) * wobble;
                        tilt = (float) Math.cos(time * 1.1f + phase) * 1.6f;
                    } else {
                        bob = 0.0f;
                        tilt = 0.0f;
                    }
                    float shift = MathUtil.clamp(this.offsetY * this.sizeFactor[slot] * 0.35f + this.jitterPos[slot] + bob,
                            -maxShift, maxShift);
                    float x = this.offsetX * this.sizeFactor[slot] * 0.35f + positions[n];
                    float y = baseline + shift;
                    this.digitRects[slot].set(x, fontMetrics.ascent + y, x + widths[n], fontMetrics.descent + y);
                    canvas.save();
                    canvas.rotate(tilt, widths[n] / 2.0f + x, (bounds.top + bounds.bottom) / 2.0f + y);
                    applyDigitColor(slot, time);
                    canvas.drawText(digits[n], x, y, textPaint);
                    canvas.restore();
                }
                // colon sits between the hour and minute pairs at a smaller size
                float digitMiddle = (bounds.top + bounds.bottom) / 2.0f;
                // The colon is drawn at 0.62 of the digit size, centred horizontally between the
                // second digit's right edge and the third digit's left edge. Its ink centre is
                // aligned to the digits' ink centre.
                textPaint.setTextSize(textSize * 0.62f);
                float colonCenter = (positions[1] + widths[1] + positions[2]) / 2.0f;
                float colonCenterX = this.offsetX * this.sizeFactor[2] * 0.35f + colonCenter;
                textPaint.getTextBounds(":", 0, 1, bounds);
                // The colon bobs at half the digit amplitude and is not tilted. Its shift is
                // bounded like the digits'.
                float colonShift = MathUtil.clamp(this.offsetY * this.sizeFactor[2] * 0.35f + this.jitterPos[2]
                        + (this.floatingEnabled ? (float) Math.sin(1.35f * time + this.phaseOffsets[2]) * wobble * 0.5f : 0.0f),
                        -maxShift, maxShift);
                float colonY = baseline + digitMiddle - (bounds.top + bounds.bottom) / 2.0f + colonShift;
                float colonX = colonCenterX - (bounds.left + bounds.right) / 2.0f;
                float colonWidth = textPaint.measureText(":");
                this.digitRects[2].set(colonX, fontMetrics.ascent + colonY, colonWidth + colonX, fontMetrics.descent + colonY);
                applyDigitColor(2, time);
                canvas.drawText(":", colonX, colonY, textPaint);
            } else {
                this.drawLargeTime(canvas, width2, height3, this.hourText, this.minuteText, uptimeMillis);
            }
        } else if (clockFaceOrdinal == 2) {
            // Glowing face: each glyph goes through drawLabel, which draws two shadowed passes on
            // glowPaint and then a gradient fill on textPaint. Both paints are therefore kept at
            // the same size.
            Paint glow = this.glowPaint;
            Paint textPaint = this.textPaint;
            if (isLandscape) {
                String hours = this.hourText;
                String minutes = this.minuteText;
                float density = getResources().getDisplayMetrics().density;
                float textSize;
                if (this.hasSecondaryInfo()) {
                    textSize = 0.72f * height3;
                } else {
                    textSize = height3 * 0.82f;
                }
                float minSize = 10.0f * density;
                if (textSize < minSize) {
                    textSize = minSize;
                }
                textPaint.setTextSize(textSize);
                glow.setTextSize(textSize);
                String[] glyphs = {String.valueOf(hours.charAt(0)), String.valueOf(hours.charAt(1)), ":",
                        String.valueOf(minutes.charAt(0)), String.valueOf(minutes.charAt(1))};
                float[] widths = new float[5];
                float total = 0.0f;
                for (int k = 0; k < 5; k++) {
                    total += widths[k] = textPaint.measureText(glyphs[k]);
                }
                // The same width budget as drawPaddedTime: the width less 40 dp, with a floor of
                // 100 px.
                float available = width2 - 20.0f * density * 2.0f;
                if (available < 100.0f) {
                    available = 100.0f;
                }
                float minGap = density * 6.0f;
                float gapCount = 4;
                float needed = gapCount * minGap + total;
                // When the glyphs plus four 6 dp gaps overflow, both paints shrink by available /
                // needed × 0.95, with a floor of 10 dp, and widths are remeasured.
                if (needed > available && needed > 0.0f) {
                    float fitted = available / needed * 0.95f * textSize;
                    if (fitted < minSize) {
                        fitted = minSize;
                    }
                    textPaint.setTextSize(fitted);
                    glow.setTextSize(fitted);
                    float refitted = 0.0f;
                    for (int k = 0; k < 5; k++) {
                        refitted += widths[k] = textPaint.measureText(glyphs[k]);
                    }
                    textSize = fitted;
                    total = refitted;
                }
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float baseline = centerY - (fontMetrics.descent + fontMetrics.ascent) / 2.0f;
                // Gaps share the leftover width evenly with a floor of 6 dp but no upper bound. On
                // wide screens the row therefore spans the full width less the margins.
                float gap = (available - total) / gapCount;
                if (gap < minGap) {
                    gap = minGap;
                }
                float amplitude = density * 12.0f;
                float x = (width2 - (gapCount * gap + total)) / 2.0f;
                float time = (uptimeMillis - this.startTime) / 1000.0f;
                for (int k = 0; k < 5; k++) {
                    String glyph = glyphs[k];
                    float glyphWidth = widths[k];
                    float depth = this.sizeFactor[k];
                    float bob;
                    float tilt;
                    if (this.floatingEnabled) {
                        float phase = this.phaseOffsets[k];
                        bob = (float) Math.sin(time * 1.35f + phase) * amplitude;
                        tilt = (float) Math.cos(time * 1.1f + phase) * 2.2f;
                    } else {
                        tilt = 0.0f;
                        bob = 0.0f;
                    }
                    float shift = this.offsetY * depth + this.jitterPos[k] + bob;
                    float left = this.offsetX * depth + x;
                    float center = glyphWidth / 2.0f + left;
                    float y = shift + baseline;
                    float descent = fontMetrics.descent;
                    float ascent = fontMetrics.ascent;
                    this.digitRects[k].set(left, y + ascent, left + glyphWidth, y + descent);
                    canvas.save();
                    canvas.rotate(tilt, center, (descent + ascent) / 2.0f + y);
                    drawLabel(canvas, glyph, k, left, y, center, textSize, time);
                    canvas.restore();
                    x = glyphWidth + gap + x;
                }
            } else {
                // Portrait glowing layout in two rows, laid out like drawCompactTime. The 8 dp row
                // gap doubles as the bob amplitude here.
                String hours = this.hourText;
                String minutes = this.minuteText;
                float density = getResources().getDisplayMetrics().density;
                boolean secondary = this.hasSecondaryInfo();
                float topPadding;
                if (secondary) {
                    topPadding = 50.0f * density;
                } else {
                    topPadding = density * 20.0f;
                }
                float available = height3 - topPadding - (secondary ? 95.0f * density : density * 20.0f);
                if (available < 100.0f) {
                    available = 100.0f;
                }
                float textSize = Math.min((width2 - 32.0f * density) / 1.45f, (available - 16.0f * density) / 2.2f);
                float minSize = 10.0f * density;
                if (textSize < minSize) {
                    textSize = minSize;
                }
                textPaint.setTextSize(textSize);
                glow.setTextSize(textSize);
                float maxRowWidth = width2 - 20.0f * density * 2.0f;
                if (maxRowWidth < 100.0f) {
                    maxRowWidth = 100.0f;
                }
                String hourTens = String.valueOf(hours.charAt(0));
                String hourUnits = String.valueOf(hours.charAt(1));
                float hourTensWidth = textPaint.measureText(hourTens);
                float hourUnitsWidth = textPaint.measureText(hourUnits);
                float rowGap = 8.0f * density;
                float hourRowWidth = hourTensWidth + hourUnitsWidth + rowGap;
                String minuteTens = String.valueOf(minutes.charAt(0));
                String minuteUnits = String.valueOf(minutes.charAt(1));
                float minuteTensWidth = textPaint.measureText(minuteTens);
                float minuteUnitsWidth = textPaint.measureText(minuteUnits);
                float minuteRowWidth = minuteTensWidth + minuteUnitsWidth + rowGap;
                float widest = Math.max(hourRowWidth, minuteRowWidth);
                if (widest > maxRowWidth && widest > 0.0f) {
                    float fitted = maxRowWidth / widest * 0.95f * textSize;
                    if (fitted < minSize) {
                        fitted = minSize;
                    }
                    textPaint.setTextSize(fitted);
                    glow.setTextSize(fitted);
                    hourTensWidth = textPaint.measureText(hourTens);
                    hourUnitsWidth = textPaint.measureText(hourUnits);
                    hourRowWidth = hourTensWidth + hourUnitsWidth + rowGap;
                    minuteTensWidth = textPaint.measureText(minuteTens);
                    minuteUnitsWidth = textPaint.measureText(minuteUnits);
                    minuteRowWidth = minuteTensWidth + minuteUnitsWidth + rowGap;
                    textSize = fitted;
                }
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float middle = available / 2.0f + topPadding;
                float halfRowGap = 12.0f * density / 2.0f;
                float topBaseline = middle - halfRowGap - fontMetrics.descent;
                float bottomBaseline = middle + halfRowGap - fontMetrics.ascent;
                float time = (uptimeMillis - this.startTime) / 1000.0f;
                ValuePair[] hourPieces = {new ValuePair(hourTens, hourTensWidth), new ValuePair(hourUnits, hourUnitsWidth)};
                float x = (width2 - hourRowWidth) / 2.0f;
                for (int k = 0; k < 2; k++) {
                    ValuePair piece = hourPieces[k];
                    String glyph = (String) piece.first;
                    float glyphWidth = ((Number) piece.second).floatValue();
                    float depth = this.sizeFactor[k];
                    float bob;
                    float tilt;
                    if (this.floatingEnabled) {
                        float phase = this.phaseOffsets[k];
                        bob = (float) Math.sin(time * 1.35f + phase) * rowGap;
                        tilt = (float) Math.cos(time * 1.1f + phase) * 2.2f;
                    } else {
                        tilt = 0.0f;
                        bob = 0.0f;
                    }
                    float shift = this.offsetY * depth + this.jitterPos[k] + bob;
                    float left = this.offsetX * depth + x;
                    float center = glyphWidth / 2.0f + left;
                    float y = topBaseline + shift;
                    float descent = fontMetrics.descent;
                    float ascent = fontMetrics.ascent;
                    this.digitRects[k].set(left, y + ascent, left + glyphWidth, y + descent);
                    canvas.save();
                    canvas.rotate(tilt, center, (descent + ascent) / 2.0f + y);
                    drawLabel(canvas, glyph, k, left, y, center, textSize, time);
                    canvas.restore();
                    x = glyphWidth + rowGap + x;
                }
                ValuePair[] minutePieces = new ValuePair[2];
                minutePieces[0] = new ValuePair(minuteTens, minuteTensWidth);
                minutePieces[1] = new ValuePair(minuteUnits, minuteUnitsWidth);
                float minuteX = (width2 - minuteRowWidth) / 2.0f;
                for (int k = 0; k < 2; k++) {
                    ValuePair piece = minutePieces[k];
                    String glyph = (String) piece.first;
                    float glyphWidth = ((Number) piece.second).floatValue();
                    int slot = k + 3;
                    float depth = this.sizeFactor[slot];
                    float bob;
                    float tilt;
                    if (this.floatingEnabled) {
                        float phase = this.phaseOffsets[slot];
                        bob = (float) Math.sin(time * 1.35f + phase) * rowGap;
                        tilt = (float) Math.cos(time * 1.1f + phase) * 2.2f;
                    } else {
                        bob = 0.0f;
                        tilt = 0.0f;
                    }
                    float shift = this.offsetY * depth + this.jitterPos[slot] + bob;
                    float left = this.offsetX * depth + minuteX;
                    float center = glyphWidth / 2.0f + left;
                    float y = bottomBaseline + shift;
                    float descent = fontMetrics.descent;
                    float ascent = fontMetrics.ascent;
                    this.digitRects[slot].set(left, y + ascent, left + glyphWidth, y + descent);
                    canvas.save();
                    canvas.rotate(tilt, center, (descent + ascent) / 2.0f + y);
                    drawLabel(canvas, glyph, slot, left, y, center, textSize, time);
                    canvas.restore();
                    minuteX = glyphWidth + rowGap + minuteX;
                }
            }
        } else if (clockFaceOrdinal == 3) {
            // Steps the radius spring, pulling handScale back to 1 with the same constants as the
            // glyph springs. It snaps to rest once both the offset from 1 and the velocity fall
            // under 0.005.
            if (this.handScale != 1.0f || this.handVelocity != 0.0f) {
                float velocity = this.handVelocity;
                this.handScale = this.handScale + velocity;
                float distanceFromCenter = this.handScale - 1.0f;
                this.handVelocity = (distanceFromCenter * -0.18f + velocity) * 0.82f;
                if (java.lang.Math.abs(distanceFromCenter) < 0.005f && java.lang.Math.abs(this.handVelocity) < 0.005f) {
                    this.handScale = 1.0f;
                    this.handVelocity = 0.0f;
                }
            }
            float density = getResources().getDisplayMetrics().density;
            boolean secondary = this.hasSecondaryInfo();
            float topPadding;
            if (secondary) {
                topPadding = 45.0f * density;
            } else {
                topPadding = density * 20.0f;
            }
            float availableHeight = height3 - topPadding - (secondary ? 95.0f * density : density * 20.0f);
            float cx = this.offsetX * 0.5f + centerX;
            // In landscape the sphere centres in the view; in portrait it centres in the band left
            // by the info margins. Either way it follows half the parallax offset.
            float cy = isLandscape ? this.offsetY * 0.5f + centerY : this.offsetY * 0.5f + (availableHeight / 2.0f + topPadding);
            // The radius is 0.42 of the height in landscape; in portrait it is the smaller of 0.45
            // of the width and 0.46 of the available height. Both are scaled by handScale.
            float r = (isLandscape ? 0.42f * height3 : java.lang.Math.min(width2 * 0.45f, availableHeight * 0.46f)) * this.handScale;
            this.ringBounds.set(cx - r, cy - r, cx + r, cy + r);
            float t = (uptimeMillis - this.startTime) / 1000.0f;
            float sphereAngleY;
            float sphereAngleX;
            float coreAngleXValue;
            // When floating, the three angles grow with time at 0.28, 0.18 and 0.09 rad/s.
            // Otherwise they hold fixed values. Parallax adds 0.015 rad per pixel to the first
            // two.
            if (this.floatingEnabled) {
                sphereAngleY = this.offsetY * 0.015f + t * 0.18f;
                sphereAngleX = this.offsetX * 0.015f + 0.28f * t;
                coreAngleXValue = t * 0.09f;
            } else {
                sphereAngleY = this.offsetY * 0.015f + 0.35f;
                sphereAngleX = this.offsetX * 0.015f + 0.45f;
                coreAngleXValue = 0.15f;
            }
            float cosY = (float) java.lang.Math.cos(sphereAngleY);
            float sinY = (float) java.lang.Math.sin(sphereAngleY);
            float cosX = (float) java.lang.Math.cos(sphereAngleX);
            float sinX = (float) java.lang.Math.sin(sphereAngleX);
            float cosCore = (float) java.lang.Math.cos(coreAngleXValue);
            float sinCore = (float) java.lang.Math.sin(coreAngleXValue);
            float focalDistance = 2.6f;
            ArrayList points = this.starPoints;
            float[] depths = this.projectedZ;
            float[] screen = this.projectedXY;
            int pointCount = points.size();
            // Each unit-sphere point is turned in the x–z plane by sphereAngleX, then in the y–z
            // plane by sphereAngleY, then in screen space by the core angle. The depth left after
            // the second turn is kept for sorting and fading.
            for (int index = 0; index < pointCount; index++) {
                StarPoint starPoint = (StarPoint) points.get(index);
                float px = starPoint.x;
                float pz = starPoint.z;
                float rx = (pz * sinX) + (px * cosX);
                float py = starPoint.y;
                float rz = (pz * cosX) + (-px * sinX);
                float ry = (py * cosY) - (rz * sinY);
                float rz2 = (rz * cosY) + (py * sinY);
                depths[index] = rz2;
                // Perspective divides by 2.6 + depth, so depth +1 scales by 0.72 and depth -1 by
                // 1.63. Unit-sphere depths stay within ±1, so the divisor stays positive.
                float perspective = focalDistance / (focalDistance + rz2);
                screen[index * 2] = (rx * cosCore - ry * sinCore) * r * perspective + cx;
                screen[(index * 2) + 1] = (ry * cosCore + rx * sinCore) * r * perspective + cy;
            }
            // The start and end theme colours, each blended toward night red past 0.05, colour
            // everything on this face. Start is used for the ring, ticks, dots and hour hand; end
            // for the minute hand and the later edges.
            float primaryShiftY = this.editMode ? 0.0f : this.nightModeFraction;
            int primaryColorResult = (primaryShiftY > 0.05f ? blendColors(this.theme.startColor, ColorTheme.NIGHT_RED.startColor, primaryShiftY) : this.theme.startColor);
            int secondaryColorResult = (primaryShiftY > 0.05f ? blendColors(this.theme.endColor, ColorTheme.NIGHT_RED.endColor, primaryShiftY) : this.theme.endColor);
            Paint edgePaint = this.ticksPaint;
            edgePaint.setStyle(Paint.Style.STROKE);
            edgePaint.setStrokeCap(Paint.Cap.ROUND);
            ArrayList edges = this.starEdges;
            int edgeCount = edges.size();
            // edges on the far side of the sphere
            for (int j = 0; j < edgeCount; j++) {
                StarEdge edge = (StarEdge) edges.get(j);
                // An edge's depth is the mean of its endpoints' depths. Only negative-depth edges
                // are drawn here, before the ring and hands, so they end up beneath them.
                float depth = (depths[edge.from] + depths[edge.to]) / 2.0f;
                if (depth < 0.0f) {
                    // Alpha grows with depth: 0.2 × (depth + 1) + 0.18, bounded to 0.12..0.45.
                    // Depth -1 gives 0.18 and depth -0.2 gives 0.34.
                    edgePaint.setColor(withAlpha(primaryColorResult, MathUtil.clamp((depth + 1.0f) * 0.2f + 0.18f, 0.12f, 0.45f)));
                    edgePaint.setStrokeWidth(1.2f * density);
                    canvas.drawLine(screen[edge.from * 2], screen[edge.from * 2 + 1], screen[edge.to * 2],
                            screen[edge.to * 2 + 1], edgePaint);
                }
            }
            float ringStroke = 1.8f * density;
            edgePaint.setStrokeWidth(ringStroke);
            edgePaint.setColor(withAlpha(primaryColorResult, 0.25f));
            // A faint outer ring at the sphere radius and a stronger dial at 0.54 of it. The hands
            // and tick dots use the inner radius.
            canvas.drawCircle(cx, cy, r, edgePaint);
            float innerRadius = r * 0.54f;
            edgePaint.setStrokeWidth(density * 2.4f);
            edgePaint.setColor(withAlpha(primaryColorResult, 0.85f));
            canvas.drawCircle(cx, cy, innerRadius, edgePaint);
            Paint dots = this.dotPaint;
            dots.setStyle(Paint.Style.FILL);
            // Twelve tick dots every 30 degrees, starting at 3 o'clock because angle 0 points
            // along +x. Each is a tinted 4.2 dp disc under a white 2.6 dp disc.
            for (int tick = 0; tick < 12; tick++) {
                double angle = (float) (tick * 30.0 * Math.PI / 180.0);
                float tickX = (float) java.lang.Math.cos(angle) * innerRadius + cx;
                float tickY = (float) java.lang.Math.sin(angle) * innerRadius + cy;
                dots.setColor(withAlpha(primaryColorResult, 0.35f));
                canvas.drawCircle(tickX, tickY, 4.2f * density, dots);
                dots.setColor(Color.WHITE);
                canvas.drawCircle(tickX, tickY, density * 2.6f, dots);
            }
            int hour12Index = calendar.get(Calendar.HOUR);
            int minuteIndex = calendar.get(Calendar.MINUTE);
            int secondIndex = calendar.get(Calendar.SECOND);
            int millisecondIndex = calendar.get(Calendar.MILLISECOND);
            // Minutes with fractional seconds. Milliseconds are included only while floating, so a
            // static clock's minute hand moves once per second. For 3:30:15, totalMinutes is
            // 30.25.
            float totalMinutes = (this.floatingEnabled ? millisecondIndex / 1000.0f + secondIndex : secondIndex) / 60.0f + minuteIndex;
            // Subtracting 90 degrees puts 12 at the top, and screen y grows downward, so the
            // angles run clockwise. At 3:30 the hour hand is at (3.5 × 30 - 90) = 15 degrees and
            // the minute hand at 90 degrees, straight down.
            float hourAngleRad = (float) (((totalMinutes / 60.0f + hour12Index % 12) * 30.0f - 90.0f) * Math.PI / 180.0);
            float minuteAngleRad = (float) ((totalMinutes * 6.0f - 90.0f) * Math.PI / 180.0);
            float hourHandLength = 0.62f * innerRadius;
            Paint hands = this.handPaint;
            hands.setStrokeWidth(7.0f * density);
            hands.setColor(primaryColorResult);
            float handGlow = density * 14.0f;
            hands.setShadowLayer(handGlow, 0.0f, 0.0f, primaryColorResult);
            float hourCx = (float) java.lang.Math.cos(hourAngleRad) * hourHandLength + cx;
            float hourCy = (float) java.lang.Math.sin(hourAngleRad) * hourHandLength + cy;
            canvas.drawLine(cx, cy, hourCx, hourCy, hands);
            float minuteHandLength = innerRadius * 0.94f;
            hands.setStrokeWidth(5.4f * density);
            hands.setColor(secondaryColorResult);
            hands.setShadowLayer(handGlow, 0.0f, 0.0f, secondaryColorResult);
            canvas.drawLine(cx, cy, (float) java.lang.Math.cos(minuteAngleRad) * minuteHandLength + cx,
                    (float) java.lang.Math.sin(minuteAngleRad) * minuteHandLength + cy, hands);
            // The shadow is cleared because handPaint is reused on the next frame with a new
            // colour.
            hands.clearShadowLayer();

            dots.setColor(primaryColorResult);
            dots.setStyle(Paint.Style.STROKE);
            dots.setStrokeWidth(3.2f * density);
            canvas.drawCircle(cx, cy, 7.5f * density, dots);
            dots.setColor(Color.BLACK);
            dots.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, 5.5f * density, dots);

            // edges on the near side of the sphere
            for (int j = 0; j < edgeCount; j++) {
                StarEdge edge = (StarEdge) edges.get(j);
                int from = edge.from;
                int to = edge.to;
                float midZ = (depths[from] + depths[to]) / 2.0f;
                if (midZ >= 0.0f) {
                    float midX = (screen[from * 2] + screen[to * 2]) / 2.0f;
                    float midY = (screen[from * 2 + 1] + screen[to * 2 + 1]) / 2.0f;
                    float dx = midX - cx;
                    float dy = midY - cy;
                    float weight = (float) java.lang.Math.sqrt(dy * dy + dx * dx);
                    float weightedPosition = 1.15f * innerRadius;
                    // Edges whose midpoint projects within 1.15 inner radii of the centre are
                    // drawn fainter and thinner, so they sit back over the dial and hands.
                    boolean sphereOccluded = weight < weightedPosition;
                    float clampAlpha = sphereOccluded ? MathUtil.clamp(midZ * 0.08f + 0.12f, 0.1f, 0.2f) : MathUtil.clamp(midZ * 0.18f + 0.22f, 0.18f, 0.4f);
                    float strokeAlpha = sphereOccluded ? density * 1.1f : 1.4f * density;
                    edgePaint.setColor(withAlpha(secondaryColorResult, clampAlpha));
                    edgePaint.setStrokeWidth(strokeAlpha);
                    canvas.drawLine(screen[edge.from * 2], screen[edge.from * 2 + 1], screen[edge.to * 2],
                            screen[edge.to * 2 + 1], edgePaint);
                }
            }

            int size2 = points.size();
            for (int currentIndex = 0; currentIndex < size2; currentIndex++) {
                float z = depths[currentIndex];
                float starX = screen[currentIndex * 2];
                float starY = screen[(currentIndex * 2) + 1];
                float dx = starX - cx;
                float dy = starY - cy;
                // Points of negative depth are small faint dots. Points over the dial are slightly
                // larger but still faint. Other points grow with depth, scaled by 1 + 0.45 ×
                // depth, as a tinted disc with a white core.
                boolean overEngine = (float) java.lang.Math.sqrt((dy * dy) + (dx * dx)) < 1.05f * innerRadius;
                if (z < 0.0f) {
                    dots.setStyle(Paint.Style.FILL);
                    dots.setColor(withAlpha(primaryColorResult, 0.22f));
                    canvas.drawCircle(starX, starY, ringStroke, dots);
                } else if (overEngine) {
                    dots.setStyle(Paint.Style.FILL);
                    dots.setColor(withAlpha(primaryColorResult, 0.25f));
                    canvas.drawCircle(starX, starY, density * 2.0f, dots);
                } else {
                    float depthScale = z * 0.45f + 1.0f;
                    dots.setStyle(Paint.Style.FILL);
                    dots.setColor(withAlpha(primaryColorResult, z * 0.3f + 0.35f));
                    canvas.drawCircle(starX, starY, 5.0f * density * depthScale, dots);
                    dots.setColor(Color.WHITE);
                    canvas.drawCircle(starX, starY, 2.8f * density * depthScale, dots);
                }
            }
        } else {
            // Reached only if ClockFace has an ordinal beyond 3.
            throw new NoWhenBranchMatchedException();
        }
        // Drawn inside the scaled, shifted canvas, so the info row shrinks in edit mode and moves
        // with the burn-in shift.
        this.drawInfoRow(canvas, width2, height3, this.calendar);
        canvas.restore();
        // Parallax counts as moving while either axis is more than 0.4 px from its target. With
        // gyroParallaxEnabled false the target is 0, so the digits ease back to the centre.
        boolean parallaxMoving = (java.lang.Math.abs(this.targetOffsetX - this.offsetX) > 0.4f
                || java.lang.Math.abs(this.targetOffsetY - this.offsetY) > 0.4f);
        // A glyph spring counts as active only while its position is non-zero; the radius spring
        // counts through its velocity.
        boolean springActive = false;
        for (int k = 0; k < posArray.length; k++) {
            if (posArray[k] != 0.0f) {
                springActive = true;
                break;
            }
        }
        if (!springActive && this.handVelocity != 0.0f) {
            springActive = true;
        }
        Runnable redrawRunnable = this.redrawTask;
        // Clears any pending delayed redraw, so only the choice made below stays scheduled.
        removeCallbacks(redrawRunnable);
        if (!springActive) {
            ValueAnimator editAnim = this.editAnimator;
            // Per-frame redraws happen while a spring, the edit animation or parallax is moving.
            // Otherwise floating redraws every 20 ms, and a static clock waits for the next
            // minute.
            if ((editAnim == null || !editAnim.isRunning()) && !parallaxMoving) {
                if (this.floatingEnabled) {
                    postDelayed(redrawRunnable, 20L);
                    return;
                }
                int seconds = this.calendar.get(Calendar.SECOND);
                int millis = this.calendar.get(Calendar.MILLISECOND);
                // Waits until just past the next minute. At 42.300 s the delay is 18 × 1000 - 300
                // + 80 = 17780 ms; at 59.950 s it is 130 ms, which is raised to the 1000 ms floor.
                long delay = (60 - seconds) * 1000L - millis + 80L;
                postDelayed(redrawRunnable, delay < 1000L ? 1000L : (delay > 60000L ? 60000L : delay));
                return;
            }
        }
        postInvalidateOnAnimation();
    }

    /**
     * Turns tilt readings into parallax targets. Each axis is bounded to ±1.5 and multiplied by 32
     * dp, so at density 2 a reading of 2.0 gives 96 px.
     */
    public final void updateGyro(float dx, float dy) {
        if (!this.gyroParallaxEnabled) {
            this.targetOffsetX = 0.0f;
            this.targetOffsetY = 0.0f;
            return;
        }
        float gx = Float.isNaN(dx) || Float.isInfinite(dx) ? 0.0f : dx;
        float gy = Float.isNaN(dy) || Float.isInfinite(dy) ? 0.0f : dy;
        float density = getResources().getDisplayMetrics().density;
        float maxDisplacement = 32.0f * density;
        float targetX = MathUtil.clamp(gx, -1.5f, 1.5f) * maxDisplacement;
        float targetY = MathUtil.clamp(gy, -1.5f, 1.5f) * maxDisplacement;
        // Changes smaller than one density unit on both axes are ignored, so sensor noise does not
        // trigger redraws. A real change requests a frame, and onDraw then eases toward the
        // target.
        if (java.lang.Math.abs(targetX - this.targetOffsetX) < density && java.lang.Math.abs(targetY - this.targetOffsetY) < density) {
            return;
        }
        this.targetOffsetX = targetX;
        this.targetOffsetY = targetY;
        postInvalidateOnAnimation();
    }

    /**
     * Starts only when the nudge is enabled and the night fraction is at least 0.15. Any running
     * nudge is cancelled first, so two never overlap.
     */
    public final void startNudgeAnimation() {
        if (!this.nudgeWakeEnabled || this.nightModeFraction < 0.15f) {
            return;
        }
        ValueAnimator animator = this.nudgeAnimator;
        if (animator != null) {
            animator.cancel();
        }
        // Runs from 1 to 0 over 4 s with deceleration. Listener variant 0 receives each value.
        float[] values = new float[]{1.0f, 0.0f};

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
        valueAnimator.setDuration(4000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ViewAnimatorListener(this, 0));
        valueAnimator.start();
        this.nudgeAnimator = valueAnimator;
    }

    /**
     * Resets the info timer, so the next frame reformats the alarm time with the new pattern.
     */
    public final void set24Hour(boolean aBoolean) {
        this.is24Hour = aBoolean;
        this.lastInfoUpdate = -1L;
        invalidate();
    }

    /**
     * Bottom info row: the date at the left margin, the alarm after it or on a line above, and the
     * battery at the right margin. All share one dim colour that turns toward red at night.
     */
    public final void drawInfoRow(Canvas canvas, float width, float height, Calendar calendar) {
        this.refreshInfo(calendar);
        float density = getResources().getDisplayMetrics().density;
        float margin = density * 28.0f;
        Paint paint = this.labelPaint;
        paint.setTextSize(15.0f * density);
        float effectiveFraction = this.editMode ? 0.0f : this.nightModeFraction;
        // Above a night fraction of 0.05, dimWhite blends into dimRed; below it, the lighter
        // faintWhite is used.
        int dimColor = effectiveFraction > 0.05f ? blendColors(dimWhite, dimRed, effectiveFraction) : faintWhite;
        paint.setColor(dimColor);
        Paint.Style fillStyle = Paint.Style.FILL;
        paint.setStyle(fillStyle);
        float baseY = height - margin;
        float xSubItemPos;
        if (this.showDate) {
            String str = this.dateText;
            canvas.drawText(str, margin, baseY, paint);
            // The alarm starts 20 dp after the date text, or at the margin when the date is
            // hidden.
            xSubItemPos = 20.0f * density + paint.measureText(str) + margin;
        } else {
            xSubItemPos = margin;
        }
        if (this.showAlarm) {
            String str2 = this.alarmText;
            if (str2 != null && str2.length() != 0) {
                float h = 14.0f * density;
                float textGap = 7.0f * density;
                float paddedWidth = paint.measureText(str2) + (h + textGap);
                float batteryPaddedWidth;
                int currentBattery;
                // Reserves the battery's width (26 dp body, 8 dp gap, the percent text and 16 dp)
                // only when the battery will actually be drawn.
                if (this.showBattery && (currentBattery = this.batteryPercent) >= 0 && currentBattery < 101) {
                    batteryPaddedWidth = density * 26.0f + (density * 8.0f + paint.measureText(currentBattery + "%")) + 16.0f * density;
                } else {
                    batteryPaddedWidth = 0.0f;
                }
                float curBase;
                if (xSubItemPos + paddedWidth > width - margin - batteryPaddedWidth) {
                    curBase = baseY - paint.getTextSize() * 1.6f;
                    xSubItemPos = margin;
                } else {
                    curBase = baseY;
                }
                // A small clock-shaped icon 14 dp wide sits before the alarm text: a circle, two
                // ears, two legs and two hands.
                float centerX = h / 2.0f + xSubItemPos;
                float centerY = curBase - 0.4f * h;
                float radius = h * 0.38f;
                Paint iconPaint = this.alarmIconPaint;
                iconPaint.setColor(dimColor);
                iconPaint.setStrokeWidth(density * 1.5f);
                canvas.drawCircle(centerX, centerY, radius, iconPaint);

                // bell ears
                float r13 = radius * 0.85f;
                float bellScale = r13 * 0.7f;
                float bellTopY = centerY - bellScale;
                float padOffset = 0.7f * (r13 + density * 2.4f);
                float bellOuterY = centerY - padOffset;
                canvas.drawLine(centerX - bellScale, bellTopY, centerX - padOffset, bellOuterY, iconPaint);
                canvas.drawLine(centerX + bellScale, bellTopY, centerX + padOffset, bellOuterY, iconPaint);

                // legs
                float legSpan = radius * 0.65f;
                float legTop = 0.75f * radius + centerY;
                float legBottom = 1.05f * radius + centerY;
                canvas.drawLine(centerX - legSpan, legTop, centerX - r13, legBottom, iconPaint);
                canvas.drawLine(centerX + legSpan, legTop, centerX + r13, legBottom, iconPaint);

                // hands
                canvas.drawLine(centerX, centerY, centerX, centerY - 0.55f * radius, iconPaint);
                canvas.drawLine(centerX, centerY, 0.38f * radius + centerX, centerY - radius * 0.22f, iconPaint);

                canvas.drawText(str2, xSubItemPos + h + textGap, curBase, paint);
            }
        }
        // The battery is right-aligned at the margin, with its percent text 8 dp to the left of
        // the 26 dp body.
        if (this.showBattery) {
            int lastItemLevel = this.batteryPercent;
            if (lastItemLevel >= 0 && lastItemLevel < 101) {
                String percentStr = lastItemLevel + "%";
                float percentStrWidth = paint.measureText(percentStr);
                float r10 = density * 26.0f;
                float rectHeight = 13.0f * density;
                float right = width - margin;
                float curLeft = right - r10;
                float r2 = density * 2.0f;
                // The body is 13 dp tall, its bottom 2 dp below the text baseline.
                float curTop = baseY - rectHeight + r2;
                float curBase = rectHeight + curTop;

                canvas.drawText(percentStr, curLeft - percentStrWidth - density * 8.0f, baseY, paint);

                Paint batteryStrokePaint = this.batteryStrokePaint;
                batteryStrokePaint.setStyle(Paint.Style.STROKE);
                batteryStrokePaint.setStrokeWidth(density * 1.6f);
                batteryStrokePaint.setColor(dimColor);

                RectF rectF = this.batteryRect;
                rectF.set(curLeft, curTop, right, curBase);

                float r12 = 4.0f * density;
                canvas.drawRoundRect(rectF, r12, r12, batteryStrokePaint);
                batteryStrokePaint.setStyle(fillStyle);
                float r16 = curLeft + r2;
                // The fill spans level / 100 of the body width less 4 dp, inset by 2 dp. At level
                // 50 and density 2 it is 0.5 × (52 - 8) = 22 px wide.
                rectF.set(r16, curTop + r2, lastItemLevel / 100.0f * (r10 - r12) + r16, curBase - r2);
                canvas.drawRoundRect(rectF, r2, r2, batteryStrokePaint);
                float v15 = density * 3.5f;
                // A 2.5 dp terminal cap outside the right edge, inset 3.5 dp from top and bottom.
                rectF.set(right, curTop + v15, 2.5f * density + right, curBase - v15);
                float batteryRadius = density * 1.0f;
                canvas.drawRoundRect(rectF, batteryRadius, batteryRadius, batteryStrokePaint);
            }
        }
    }

    /**
     * Draws one glowing glyph in three passes at the same spot: a wide 30 dp glow, a tighter 12 dp
     * glow, and a gradient fill on textPaint. The caller has already set both paints to the same
     * size.
     */
    public final void drawLabel(Canvas canvas, String label, int segmentIndex, float x, float y, float centerX,
            float textSize, float time) {
        float density = getResources().getDisplayMetrics().density;
        float nightModeFraction2 = this.editMode ? 0.0f : this.nightModeFraction;
        ColorTheme theme = this.theme;
        int color;
        // The slot colour comes from the theme's digit list, reusing its last entry past the end.
        // Without a list it comes from the gradient array or the start and end colours.
        if (theme.usesDigitColors && !theme.digitColors.isEmpty()) {
            List colors = this.theme.digitColors;
            color = ((Number) colors.get(MathUtil.coerceAtMost(segmentIndex, colors.size() - 1))).intValue();
        } else {
            ColorTheme current = this.theme;
            int[] gradient = current.gradientColors;
            int endColor = current.endColor;
            color = current.startColor;
            // With three or more gradient colours, slots 0, 3 and 4 take colours 0, 1 and 2. Slot
            // 1 blends 0 and 1, and the colon mixes 0 and 2, then lightens by 0.4.
            if (gradient != null && gradient.length >= 3) {
                switch (segmentIndex) {
                    case 0:
                        color = gradient[0];
                        break;
                    case 1:
                        color = blendColors(gradient[0], gradient[1], 0.55f);
                        break;
                    case 2:
                        color = shiftBrightness(blendColors(gradient[0], gradient[2], 0.5f), 0.4f);
                        break;
                    case 3:
                        color = gradient[1];
                        break;
                    case 4:
                        color = gradient[2];
                        break;
                    default:
                        color = gradient[0];
                        break;
                }
            } else if (gradient != null && gradient.length >= 2) {
                switch (segmentIndex) {
                    case 0:
                        color = gradient[0];
                        break;
                    case 1:
                        color = shiftBrightness(gradient[0], 0.25f);
                        break;
                    case 2:
                        color = Color.WHITE;
                        break;
                    case 3:
                        color = gradient[1];
                        break;
                    case 4:
                        color = shiftBrightness(gradient[1], 0.25f);
                        break;
                    default:
                        color = gradient[0];
                        break;
                }
            } else {
                // Without a gradient array, the hour digits use the start colour, the minute
                // digits use the end colour, the units digits are lightened by 0.25, and the colon
                // is white.
                switch (segmentIndex) {
                    case 1:
                        color = shiftBrightness(color, 0.25f);
                        break;
                    case 2:
                        color = Color.WHITE;
                        break;
                    case 3:
                        color = endColor;
                        break;
                    case 4:
                        color = shiftBrightness(endColor, 0.25f);
                        break;
                    default:
                        break;
                }
            }
        }
        int alphaVar11 = color;
        if (nightModeFraction2 > 0.05f) {
            alphaVar11 = blendColors(alphaVar11, ColorTheme.NIGHT_RED.startColor, nightModeFraction2);
        }
        // While floating, the pulse swings 0..1 with a phase of the slot index, so the outer glow
        // alpha runs from 0.55 to 0.75. A static clock holds it at 0.65.
        float pulseVar14 = this.floatingEnabled ? (float) java.lang.Math.sin(2.2f * time + segmentIndex) * 0.5f + 0.5f : 0.5f;
        int finalAlpha = withAlpha(alphaVar11, pulseVar14 * 0.2f + 0.55f);
        Paint glowPaint = this.glowPaint;

        // Both glow passes draw the glyph itself in a translucent colour with a shadow of the full
        // colour, which makes the halo.
        glowPaint.setColor(finalAlpha);
        glowPaint.setShadowLayer(30.0f * density, 0.0f, 0.0f, alphaVar11);
        canvas.drawText(label, x, y, glowPaint);

        glowPaint.setColor(withAlpha(alphaVar11, 0.85f));
        glowPaint.setShadowLayer(12.0f * density, 0.0f, 0.0f, alphaVar11);
        canvas.drawText(label, x, y, glowPaint);
        glowPaint.clearShadowLayer();

        float cxVar15 = centerX;
        // Non-finite inputs fall back to the same defaults as applyDigitShader, so the gradient is
        // built from finite values.
        if (Float.isNaN(cxVar15) || Float.isInfinite(cxVar15)) {
            cxVar15 = getWidth() / 2.0f;
        }
        if (Float.isNaN(x) || Float.isInfinite(x)) {
            x = 0.0f;
        }
        if (Float.isNaN(y) || Float.isInfinite(y)) {
            y = 100.0f;
        }
        float textSize3;
        if (!Float.isNaN(textSize) && !(textSize <= 0.0f)) {
            textSize3 = density * 10.0f;
            if (!(textSize < textSize3)) {
                textSize3 = textSize;
            }
        } else {
            textSize3 = density * 10.0f;
        }
        // The fill gradient spans 0.85 of the size above the baseline to 0.15 below, at least 2 px
        // tall. It fades from the colour lightened by 0.35 at the top to the plain colour at the
        // bottom.
        float topVar23 = y - 0.85f * textSize3;
        float bottomVar26 = textSize3 * 0.15f + y;
        float minBottom = topVar23 + 2.0f;
        float bottom = bottomVar26 < minBottom ? minBottom : bottomVar26;

        int alphaVar28 = shiftBrightness(alphaVar11, 0.35f);
        LinearGradient shader = new LinearGradient(cxVar15, topVar23, cxVar15 + 0.01f, bottom, alphaVar28, alphaVar11,
                Shader.TileMode.CLAMP);
        Paint textPaint = this.textPaint;
        textPaint.setShader(shader);
        textPaint.clearShadowLayer();
        canvas.drawText(label, x, y, textPaint);
    }

    public final ClockFace getClockFace() {
        return this.clockFace;
    }

    /**
     * The next onDraw switches branches on the new face's ordinal.
     */
    public final void setClockFace(ClockFace clockFace7) {
        this.clockFace = clockFace7;
        invalidate();
    }

    public final ColorTheme getTheme() {
        return this.theme;
    }

    public final void setTheme(ColorTheme colorTheme) {
        this.theme = colorTheme;
        invalidate();
    }

    public final TapListener getOnSingleTapListener() {
        return this.onSingleTapListener;
    }

    public final void setOnSingleTapListener(TapListener tapListener) {
        this.onSingleTapListener = tapListener;
    }

    public final void setDismissOnTapEnabled(boolean z) {
        this.dismissOnTap = z;
    }

    public final TapListener getOnDoubleTapListener() {
        return this.onDoubleTapListener;
    }

    public final void setOnDoubleTapListener(TapListener tapListener) {
        this.onDoubleTapListener = tapListener;
    }

    public final TapListener getOnLongPressListener() {
        return this.onLongPressListener;
    }

    public final void setOnLongPressListener(TapListener tapListener) {
        this.onLongPressListener = tapListener;
    }

    /**
     * Every event goes to the gesture detector. Each ACTION_UP also reports a click for
     * accessibility, and the view always consumes the event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            super.performClick();
        }
        return true;
    }

    /**
     * Returns true regardless of whether any click listener handled it.
     */
    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    public final ClockFont getClockFont() {
        return this.clockFont;
    }

    /**
     * The font resource is reloaded at once, and the view invalidates from inside loadTypeface.
     */
    public final void setClockFont(ClockFont clockFont8) {
        this.clockFont = clockFont8;
        this.loadTypeface();
    }

    /**
     * Loads the clock font into both digit paints. A restricted context, a null result or any
     * exception falls back to bold sans-serif, so the paints always get a typeface.
     */
    public final void loadTypeface() {
        try {
            Context context = getContext();
            ClockFont clockFont9 = this.clockFont;
            int fontResId = clockFont9.fontResId;
            Typeface loadedTypeface;
            if (context.isRestricted()) {
                loadedTypeface = null;
            } else {
                TypedValue tempTypedValue = new TypedValue();
                loadedTypeface = FontLoader.loadFont(context, fontResId, tempTypedValue, 0, null, false, false);
            }
            this.typeface = loadedTypeface == null ? Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD) : loadedTypeface;
        } catch (Exception e) {
            this.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        this.textPaint.setTypeface(this.typeface);
        this.glowPaint.setTypeface(this.typeface);
        invalidate();
    }

    public final float getNightModeFraction() {
        return this.nightModeFraction;
    }

    /**
     * The value is bounded to 0..1 and only redraws when it actually changes.
     */
    public final void setNightModeFraction(float value) {
        float v0 = MathUtil.clamp(value, 0.0f, 1.0f);
        if (v0 == this.nightModeFraction) {
            return;
        }
        this.nightModeFraction = v0;
        invalidate();
    }

    /**
     * True when any of the three info items will be drawn: the date, a battery level of 0..100, or
     * non-empty alarm text. The faces use it to leave room at the bottom.
     */
    public final boolean hasSecondaryInfo() {
        if (!this.showDate) {
            if (!this.showBattery || this.batteryPercent < 0 || this.batteryPercent >= 101) {
                if (!this.showAlarm || this.alarmText == null || this.alarmText.length() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean getNudgeWakeEnabled() {
        return this.nudgeWakeEnabled;
    }

    public final void setNudgeWakeEnabled(boolean z) {
        this.nudgeWakeEnabled = z;
    }

    public final boolean getGyroParallaxEnabled() {
        return this.gyroParallaxEnabled;
    }

    /**
     * Turning parallax off zeroes the targets. The offsets then ease back to centre over later
     * frames.
     */
    public final void setGyroParallaxEnabled(boolean z) {
        this.gyroParallaxEnabled = z;
        if (!z) {
            this.targetOffsetX = 0.0f;
            this.targetOffsetY = 0.0f;
        }
        invalidate();
    }

    public final boolean getBurnInProtectionEnabled() {
        return this.burnInProtectionEnabled;
    }

    public final void setBurnInProtectionEnabled(boolean z) {
        this.burnInProtectionEnabled = z;
        invalidate();
    }

    public final void setFloatingEnabled(boolean z) {
        this.floatingEnabled = z;
        invalidate();
    }

    public final boolean getShowDate() {
        return this.showDate;
    }

    public final void setShowDate(boolean z) {
        this.showDate = z;
        invalidate();
    }

    public final boolean getShowBattery() {
        return this.showBattery;
    }

    public final void setShowBattery(boolean z) {
        this.showBattery = z;
        invalidate();
    }

    public final boolean getShowAlarm() {
        return this.showAlarm;
    }

    public final void setShowAlarm(boolean z) {
        this.showAlarm = z;
        invalidate();
    }

    /**
     * Animates contentScale toward 0.88 in edit mode, or back to 1. The animation starts from the
     * current value, so toggling mid-transition does not jump. Listener variant 1 receives each
     * value over 320 ms.
     */
    public final void setEditMode(boolean enabled) {
        this.editMode = enabled;
        ValueAnimator valueAnimator2 = this.editAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
        float scaleVar3 = enabled ? 0.88f : 1.0f;
        float[] values = new float[]{this.contentScale, scaleVar3};
        ValueAnimator valueAnimator3 = ValueAnimator.ofFloat(values);

        valueAnimator3.setDuration(320);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        valueAnimator3.setInterpolator(decelerateInterpolator);
        valueAnimator3.addUpdateListener(new ViewAnimatorListener(this, 1));
        valueAnimator3.start();
        this.editAnimator = valueAnimator3;
    }

    public FloatClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Flag bit 2 drops attrs entirely, and the default style is always 0.
        super(context, (defStyleAttr & 2) != 0 ? null : attrs, 0);

        // text paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint.Align align = Paint.Align.LEFT;
        paint.setTextAlign(align);
        this.textPaint = paint;

        // glow paint for neon digits
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setTextAlign(align);
        this.glowPaint = paint2;

        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.batteryStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ticksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        this.handPaint = paint3;

        // Defaults on creation: the floating digital face, the electric blue theme and the
        // DynaPuff font, with all feature toggles on.
        this.clockFace = ClockFace.FLOAT_DIGITAL;
        this.theme = ColorTheme.ELECTRIC_BLUE;
        this.clockFont = ClockFont.DYNAPUFF;

        // default toggles
        this.burnInProtectionEnabled = true;
        this.floatingEnabled = true;
        this.showDate = true;
        this.showBattery = true;
        this.showAlarm = true;
        this.gyroParallaxEnabled = true;
        this.nudgeWakeEnabled = true;

        // time baseline
        this.startTime = SystemClock.uptimeMillis();

        // animation buffers
        this.phaseOffsets = new float[]{0f, 1.3f, 2.5f, 3.8f, 5.0f};
        // Five slots each, matching the five glyph positions used by every face: two hour digits,
        // the colon and two minute digits.
        this.jitterPos = new float[]{0f, 0f, 0f, 0f, 0f};
        this.jitterVel = new float[]{0f, 0f, 0f, 0f, 0f};
        // Depth multipliers for parallax. The colon moves most (1.15) and hour tens least (0.85).
        this.sizeFactor = new float[]{0.85f, 0.95f, 1.15f, 1.0f, 0.9f};

        // 3D point cloud (Fibonacci sphere)
        this.starPoints = new ArrayList();
        this.starEdges = new ArrayList();
        // The sphere arrays leave room for 64 points, more than the 48 generated below.
        this.projectedZ = new float[64];
        this.projectedXY = new float[128];
        this.handScale = 1.0f;
        this.contentScale = 1.0f;

        // digit bounds tracker
        this.digitRects = new RectF[]{
            new RectF(), new RectF(), new RectF(), new RectF(), new RectF()};
        this.ringBounds = new RectF();

        Calendar calendar = Calendar.getInstance();
        this.calendar = calendar;
        this.batteryRect = new RectF();
        Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
        this.alarmIconPaint = iconPaint;
        this.hsvBuffer = new float[3];
        this.textBounds = new Rect();
        // Built with this view. It is posted by onDraw and removed on detach.
        this.redrawTask = new RedrawTask(this);

        // -1 matches no real hour, so the first draw formats the time.
        this.lastHour = -1;
        this.lastMinute = -1;
        this.hourText = "00";
        this.minuteText = "00";

        this.gestureDetector = new GestureDetector(context, new GestureListener(this));

        // Sets the digit typeface on both digit paints. The labels use regular sans-serif with
        // wide letter spacing.
        this.loadTypeface();
        this.labelPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        this.labelPaint.setLetterSpacing(0.15f);

        // Generate Fibonacci sphere points (48 points on a unit sphere).
        int pointCount = 48;
        // Points are spaced by a constant angle step around the y axis while y runs evenly from 1
        // to -1. This spreads 48 points roughly evenly over the unit sphere.
        float goldenAngle = 2.3999631f;
        ArrayList points = this.starPoints;
        int i = 0;
        while (i < pointCount) {
            int index = i;
            // Index 0 gives y = 1 and index 47 gives y = -1. The ring radius is sqrt(1 - y²), with
            // a floor of 0 to absorb rounding.
            float yNorm = (1f - (index / (pointCount - 1.0f)) * 2f);
            float ySqrdRad = (1f - yNorm * yNorm);
            if (ySqrdRad < 0f) {
                ySqrdRad = 0f;
            }
            float radiusXZ = (float) java.lang.Math.sqrt(ySqrdRad);
            float theta = (index * goldenAngle);
            float xNorm = ((float) java.lang.Math.cos(theta) * radiusXZ);
            float zNorm = ((float) java.lang.Math.sin(theta) * radiusXZ);
            points.add(new StarPoint(xNorm, yNorm, zNorm));
            i++;
        }
        // connect nearby points into edges
        for (int i2 = 0; i2 < pointCount; i2++) {
            // Each unordered pair is tested once, because the inner index starts just past the
            // outer one.
            int startPoint = i2;
            StarPoint starPoint = (StarPoint) points.get(startPoint);
            int endPointIndex = i2 + 1;
            while (endPointIndex < pointCount) {
                StarPoint endPoint = (StarPoint) points.get(endPointIndex);
                float dx = starPoint.x - endPoint.x;
                float dy = starPoint.y - endPoint.y;
                float dz = starPoint.z - endPoint.z;
                float distance3D = dx * dx + dy * dy + dz * dz;
                // Compares squared distance, so points closer than about 0.66 apart are joined,
                // which links each point to its near neighbours.
                if (distance3D < 0.44f) {
                    starEdges.add(new StarEdge(startPoint, endPointIndex));
                }
                endPointIndex++;
            }
        }
        this.dateText = "";
        // -1 means unknown until refreshInfo reads the battery. The -1 timer forces that read on
        // the first frame.
        this.batteryPercent = -1;
        this.lastInfoUpdate = -1L;
    }
}
