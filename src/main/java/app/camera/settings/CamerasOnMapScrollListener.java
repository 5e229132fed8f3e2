/*
 * When the camera RecyclerView comes to rest, takes the first fully visible position from the
 * LinearLayoutManager given at construction and hands it to CamerasOnMapActivity.focusCameraAt.
 */
package app.camera.settings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;

public final class CamerasOnMapScrollListener extends RecyclerView.OnScrollListener {
    public final CamerasOnMapActivity activity;
    public final LinearLayoutManager layoutManager;

    public CamerasOnMapScrollListener(CamerasOnMapActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging and settling states are ignored, so focus changes once per scroll gesture
        // rather than on every frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Once scrolling stops, focus the first completely visible camera.
            LinearLayoutManager lm = this.layoutManager;
            // This is RecyclerView.NO_POSITION (-1) when no item is fully visible, and it is
            // passed on unchanged.
            int position = lm.findFirstCompletelyVisibleItemPosition();
            CamerasOnMapActivity.focusCameraAt(this.activity, position);
        }
    }
}
