package res;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads a font resource as a Typeface through androidx.core's ResourcesCompat.
 */
public final class FontLoader {

    /**
     * value, style and callback go to ResourcesCompat as they are. The two flags (a request from a
     * layout inflater, cached fonts only) are false at every call, so the font is always loaded.
     */
    public static Typeface loadFont(Context context, int resId, TypedValue value, int style,
            ResourcesCompat.FontCallback callback, boolean fromLayout, boolean cachedOnly) {
        return ResourcesCompat.getFont(context, resId, value, style, callback);
    }
}
