/*
 * Caches the views of one alert row, each found by id once, together with its owning adapter and
 * two row colors resolved from resources. Binding can then switch a row between the selected and
 * default color without further lookups.
 */
package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.player.MixedListAdapter;
import ru.sytator.mobile.sytator.R;

/**
 * One alert row of the camera screen's events list.
 */
public final class CameraHolder extends RecyclerView.ViewHolder {
    public final MixedListAdapter adapter;
    public final View card, unreadMarker, focusBorder;
    public final TextView title, who, timeRange, dateText;
    public final ImageView thumbnail;
    public final int selectedColor, defaultColor;

    public CameraHolder(MixedListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // findViewById yields null for an id the inflated layout lacks, and that field then stays
        // null.
        card = itemView.findViewById(R.id.alert_card);
        unreadMarker = itemView.findViewById(R.id.alert_unread_marker);
        focusBorder = itemView.findViewById(R.id.alert_row_focus_border);
        title = itemView.findViewById(R.id.alert_row_camera_name);
        who = itemView.findViewById(R.id.alert_row_who);
        timeRange = itemView.findViewById(R.id.alert_row_time_range);
        dateText = itemView.findViewById(R.id.alert_row_date);
        thumbnail = itemView.findViewById(R.id.alert_row_thumbnail);
        // Colors are resolved with the item view's context at construction, so they follow that
        // context's theme and configuration.
        selectedColor = ContextCompat.getColor(itemView.getContext(), R.color.alert_row_selected);
        defaultColor = ContextCompat.getColor(itemView.getContext(), R.color.alert_row_default);
    }
}
