package gr.ralsalia.chronosclock;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.internal.policy.PhoneWindow;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The host's part, as Android does it: starting the two screens and drawing the clock. */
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
        ReflectionHelpers.setField(dream, "mWindow", window);
        windowManager.addView(window.getDecorView(), window.getAttributes());
        shadowOf(Looper.getMainLooper()).idle();
        return dream;
    }

    static FloatClockView clockOf(StandbyDreamService dream) {
        return (FloatClockView) ((ViewGroup) dream.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** One frame of the clock at the given size. */
    static void draw(FloatClockView view, int width, int height) {
        view.layout(0, 0, width, height);
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }
}
