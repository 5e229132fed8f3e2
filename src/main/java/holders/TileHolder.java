/*
 * Caches a grid tile's card, title and focus border, each found by id once, and carries the
 * callback handed in by its creator.
 */
package holders;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.cameras.ui.CamerasLoadCallback;
import ru.sytator.mobile.sytator.R;

/**
 * One camera tile of the grid; callback leads to the fragment that opens the camera.
 */
public final class TileHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public final TextView title;
    public final View focusBorder;
    /**
     * CameraAdapter passes its own callback to every holder it creates, so all tiles of one
     * adapter share it.
     */
    public final CamerasLoadCallback callback;

    public TileHolder(View itemView, CamerasLoadCallback callback) {
        super(itemView);
        this.callback = callback;
        card = itemView.findViewById(R.id.tile_card);
        title = itemView.findViewById(R.id.tile_title);
        focusBorder = itemView.findViewById(R.id.tile_focus_border);
    }
}
