/*
 * Caches the title, time, thumbnail and focus border views of one event row, each found by id once
 * in the constructor. Binding reuses them instead of searching the view tree again.
 */
package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.sytator.mobile.sytator.R;

/**
 * One event row of the events tab.
 */
public final class PlayerHolder extends RecyclerView.ViewHolder {
    public final TextView title, time;
    public final ImageView thumbnail;
    public final View focusBorder;

    public PlayerHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.alert_camera_name);
        time = itemView.findViewById(R.id.alert_time);
        thumbnail = itemView.findViewById(R.id.alert_thumbnail);
        focusBorder = itemView.findViewById(R.id.alert_focus_border);
    }
}
