package camerahandlers;

import android.view.View;

/**
 * A click listener that does nothing, for controls that are kept but not offered.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
    }
}
