/*
 * Caches the card, title and focus border of one picker-grid tile, looked up by id once, and keeps
 * the result handler given by its creator.
 */
package holders;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.handlers.CameraResultHandler;
import ru.sytator.mobile.sytator.R;

/**
 * A camera tile of the camera screen's picker grid.
 */
public final class ChannelHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public final TextView title;
    public final View focusBorder;
    /**
     * Passed in rather than found in the view; the holder only stores it.
     */
    public final CameraResultHandler resultHandler;

    public ChannelHolder(View itemView, CameraResultHandler resultHandler) {
        super(itemView);
        this.resultHandler = resultHandler;
        card = itemView.findViewById(R.id.channel_card);
        title = itemView.findViewById(R.id.channel_title);
        focusBorder = itemView.findViewById(R.id.channel_focus_border);
    }
}
