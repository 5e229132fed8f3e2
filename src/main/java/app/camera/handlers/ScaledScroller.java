/*
 * Tunes RecyclerView smooth scrolling by mode: modes 1 and 2 replace the scroll speed per pixel,
 * mode 0 snaps vertical targets to the start, and other cases keep the LinearSmoothScroller
 * defaults.
 */
package app.camera.handlers;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class ScaledScroller extends LinearSmoothScroller {

    public final int mode;

    public ScaledScroller(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 1:
                // The value is milliseconds per pixel: at 480 dpi, mode 1 gives about 0.21 ms and
                // mode 2 about 0.006 ms, so mode 2 scrolls far faster.
                return 100.0f / displayMetrics.densityDpi;
            case 2:
                return 3.0f / displayMetrics.densityDpi;
            default:
                return super.calculateSpeedPerPixel(displayMetrics);
        }
    }

    @Override
    public int getVerticalSnapPreference() {
        switch (this.mode) {
            case 0:
                // -1 is LinearSmoothScroller.SNAP_TO_START.
                return -1;
            default:
                return super.getVerticalSnapPreference();
        }
    }
}
