/*
 * Helpers that act as Android's host for the tests. They start the activity and the dream, draw
 * single frames onto a bitmap, and send touches and sensor events. They also move the main
 * looper's fake clock forward, which is what runs animations, gesture timeouts and posted ticks.
 * Gesture helpers rely on these waits: tap waits out the double-tap window, and longPress holds
 * past the long-press timeout.
 */
package gr.ralsalia.chronosclock;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.internal.policy.PhoneWindow;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The host's part, as Android does it: starting the two screens, drawing, touches and sensors. */
final class Hosts {

    static StandbyActivity startActivity() {
        return Robolectric.buildActivity(StandbyActivity.class).setup().get();
    }

    /** Creates the dream and attaches its window, which calls its onAttachedToWindow. */
    static StandbyDreamService startDream() {
        StandbyDreamService dream = Robolectric.buildService(StandbyDreamService.class).create().get();
        WindowManager windowManager = dream.getSystemService(WindowManager.class);
        PhoneWindow window = new PhoneWindow(dream);
        window.setWindowManager(windowManager, null, null);
        window.setCallback(dream);
        // DreamService keeps its window in mWindow. Setting it is what lets setContentView and
        // findViewById on the dream reach this window.
        ReflectionHelpers.setField(dream, "mWindow", window);
        windowManager.addView(window.getDecorView(), window.getAttributes());
        // Runs the work that attaching the window posted, so the clock view is in place before the
        // dream is returned.
        idle(0);
        return dream;
    }

    static FloatClockView clockOf(StandbyDreamService dream) {
        // The dream's only content view is the FloatClockView it set, the first child of the
        // content frame.
        return (FloatClockView) ((ViewGroup) dream.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** One frame of the clock at the given size. */
    static void draw(FloatClockView view, int width, int height) {
        // Layout first, so the view has the bounds its drawing is sized from.
        view.layout(0, 0, width, height);
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    /** Runs the main looper (animations, gesture timeouts, dialog callbacks) for ms of clock time. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Gives the device a light sensor and a gravity sensor; call before the activity starts. */
    static void addSensors() {
        // The activity looks these sensors up when it starts, which is why this must be called
        // earlier.
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
    }

    static SensorEvent sensor(int type, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same moment, taken from the looper's fake uptime.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Waits past the platform's 300 ms double-tap timeout, so the tap is confirmed as a single
        // tap.
        idle(400);
    }

    static void doubleTap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // A 100 ms gap falls inside the double-tap timeout, so the second tap makes this a double
        // tap.
        idle(100);
        tap(view, x, y);
    }

    static void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // Holding for 1000 ms passes the long-press timeout before the finger lifts.
        idle(1000);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        idle(0);
    }
}
