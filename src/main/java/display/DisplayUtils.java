package display;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to pixels of the device's screen.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
