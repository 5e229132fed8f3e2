package app.common;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner a pulled list shows while it refreshes.
 */
public final class RefreshHeader extends ProgressBar {
    public RefreshHeader(Context context) {
        super(context);
    }
}
