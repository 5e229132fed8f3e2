/*
 * Moves focus from a control into the camera grid when D-pad down is pressed: mode 0 targets the
 * first item, any other mode the first visible item. The key is consumed only when a view holder
 * was found; otherwise false lets the default focus search run.
 */
package app.cameras.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class KeyNavigationListener implements View.OnKeyListener {

    public final int mode;
    public final CameraListFragment fragment;

    public KeyNavigationListener(CameraListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (mode) {
            case 0: {
                // Only the press is acted on, not the release.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    RecyclerView.ViewHolder holder = fragment.gridView.findViewHolderForAdapterPosition(0);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                        return true;
                    }
                }

                return handled;
            }

            default: {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The cast also accepts a GridLayoutManager, which extends
                    // LinearLayoutManager; a null manager leaves the key unhandled.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fragment.gridView.getLayoutManager();

                    if (linearLayoutManager != null) {
                        int index = linearLayoutManager.findFirstVisibleItemPosition();
                        // A position with no view holder gives null, so an empty or not yet laid
                        // out grid passes the key on.
                        RecyclerView.ViewHolder holder = fragment.gridView.findViewHolderForAdapterPosition(index);
                        if (holder != null) {
                            holder.itemView.requestFocus();
                            return true;
                        }
                    }
                }

                return false;
            }
        }
    }
}
