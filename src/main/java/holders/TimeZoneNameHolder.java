/*
 * Caches the name text and check view of one time zone row; both are found by id once when the
 * holder is created.
 */
package holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.sytator.mobile.sytator.R;

/**
 * One time zone row; check marks the chosen zone.
 */
public final class TimeZoneNameHolder extends RecyclerView.ViewHolder {
    public final TextView name;
    public final View check;

    public TimeZoneNameHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.time_zone_name);
        check = itemView.findViewById(R.id.time_zone_check);
    }
}
