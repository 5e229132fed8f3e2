/*
 * Holds one RecyclerView row's frame, title view and SchedulerActivityHolder; the constructor only
 * passes itemView to the base class and leaves all three fields null.
 */
package app.camera.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CameraViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout contentFrame;
    public TextView titleView;
    public SchedulerActivityHolder presenter;

    public CameraViewHolder(View itemView) {
        super(itemView);
    }
}
