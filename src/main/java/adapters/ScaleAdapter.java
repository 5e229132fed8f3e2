/*
 * Lists the entries of an int array resource as ruler scales. Each value is in seconds and shown
 * in whole minutes, and the row at selectedPosition is coloured neonBlueSolid. The row count and
 * the bound values come from the same array, so they stay in step.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.handlers.CameraCallbacks;
import ru.sytator.mobile.sytator.R;

/**
 * Time ruler scales of the scale dialog (seconds per label, from the scales array); a tap hands the
 * position to the camera screen.
 */
public final class ScaleAdapter extends RecyclerView.Adapter<SpeedAdapter.Holder> {
    public final CameraCallbacks listener;
    /**
     * Set by the caller, starting at 0, so the first row is highlighted. No notify runs here, so
     * the colour changes only after a rebind.
     */
    public int selectedPosition;

    public ScaleAdapter(CameraCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public SpeedAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpeedAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_option, parent, false));
    }

    @Override
    public void onBindViewHolder(SpeedAdapter.Holder holder, int position) {
        int seconds = holder.itemView.getResources().getIntArray(2130903045)[position];
        // Integer division truncates: 90 seconds shows as 1 minute, and 30 seconds shows as 0.
        holder.label.setText(holder.itemView.getResources().getString(R.string.ruler_scale_minutes, seconds / 60));
        holder.label.setTextColor(ContextCompat.getColor(holder.label.getContext(),
                position == selectedPosition ? R.color.neonBlueSolid : R.color.textPrimary));
        // The position is read at click time, not captured at bind, so a moved row reports its
        // current index. It can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onScaleSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // There is no view here, so the same array is read through the listener's activity
        // resources.
        return listener.activity.getResources().getIntArray(2130903045).length;
    }
}
