package app.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows messages as a long snackbar over the given host.
 */
public final class UiHelper {
    private UiHelper() {
    }

    /**
     * maxLines limits the wrapped message text; bottomMargin (px) lifts the bar above content at the
     * bottom of the screen.
     */
    public static void showSnackbar(ViewGroup host, String message, int maxLines, int bottomMargin) {
        Snackbar snackbar = Snackbar.make(host, message, Snackbar.LENGTH_LONG);
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (text != null) text.setMaxLines(maxLines);
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomMargin;
            snackbar.getView().setLayoutParams(params);
        }
        snackbar.show();
    }
}
