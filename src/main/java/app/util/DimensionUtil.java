package app.util;

import android.content.Context;

/**
 * Sizes in pixels for the device's screen density.
 */
public final class DimensionUtil {
    private DimensionUtil() {
    }

    /** The side of the refresh spinner: 40dp. */
    public static int getSize(Context context) {
        return Math.round(40 * context.getResources().getDisplayMetrics().density);
    }
}
