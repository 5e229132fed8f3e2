package app.camera.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

/**
 * The constructor does not set these fields, so they stay null until assigned.
 */
public final class CameraViewHolder extends RecyclerViewHolder {
    public FrameLayout contentFrame;
    public TextView titleView;
    public CameraSettingsHolder cameraItem;

    public CameraViewHolder(View itemView) {
        super(itemView);
    }
}
