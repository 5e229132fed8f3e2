/*
 * The Snackbar's own view gets a larger bottom margin before it is shown, so the message sits
 * above whatever covers the bottom edge.
 */
package snackbar;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a long Snackbar raised bottomMarginDp dp (plus extraBottomPx px) above the bottom edge.
 */
public final class SnackbarHelper {
    private SnackbarHelper() {
    }

    public static void show(View anchor, String message, int bottomMarginDp, int extraBottomPx) {
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The dp value is converted with the anchor's screen density, and the pixel extra is added
        // unchanged. For example, 16 dp at density 2 plus 10 px adds 42 px to the default margin.
        params.bottomMargin += (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMarginDp,
                anchor.getResources().getDisplayMetrics()) + extraBottomPx;
        view.setLayoutParams(params);
        snackbar.show();
    }
}
