package app.player;

import android.view.View;
import android.widget.TextView;

import androidx.media3.ui.R;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a playback choice list: its label and the check shown on the chosen row.
 */
public final class ChoiceViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;
    public final View indicator;

    public ChoiceViewHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.exo_text);
        indicator = itemView.findViewById(R.id.exo_check);
    }
}
