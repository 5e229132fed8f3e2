package app.player;

import android.view.View;
import android.widget.TextView;

import androidx.media3.ui.R;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A track row: its name and the check shown on a selected track.
 */
public final class TrackViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    public final View checkView;

    public TrackViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.exo_text);
        checkView = itemView.findViewById(R.id.exo_check);
    }
}
