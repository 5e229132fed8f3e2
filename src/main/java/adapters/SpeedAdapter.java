/*
 * Lists the fixed playback multipliers as "x" labels and highlights the row at selectedPosition. A
 * tap passes the row index, not the multiplier, to the listener, which must map it back through
 * SPEEDS. The nested Holder is also used by ScaleAdapter.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.handlers.CameraCallbacks;
import ru.sytator.mobile.sytator.R;

/**
 * Archive playback speeds of the speed dialog; a tap hands the position to the camera screen.
 */
public final class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.Holder> {
    /**
     * Index 0..4 maps to x1..x16; index 3 is x8.
     */
    public static final int[] SPEEDS = {1, 2, 4, 8, 16};
    public final CameraCallbacks listener;
    /**
     * The caller sets this and must rebind the rows before the highlight moves.
     */
    public int selectedPosition;

    public SpeedAdapter(CameraCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_option, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.label.setText("x" + SPEEDS[position]);
        holder.label.setTextColor(ContextCompat.getColor(holder.label.getContext(),
                position == selectedPosition ? R.color.neonBlueSolid : R.color.textPrimary));
        // getAdapterPosition() is read when tapped, so it can be -1 (NO_POSITION) if the row is
        // leaving the list.
        holder.itemView.setOnClickListener(v -> listener.onSpeedSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return SPEEDS.length;
    }

    /**
     * Both this adapter and ScaleAdapter inflate item_dialog_option, so that layout must contain
     * option_label.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView label;

        public Holder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.option_label);
        }
    }
}
