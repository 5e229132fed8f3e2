/*
 * Finds one calendar cell's views by id once, when the holder is built, so each bind in
 * CalendarAdapter reads fields instead of searching the view tree.
 */
package datepicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.sytator.mobile.sytator.R;

public final class DayViewHolder extends RecyclerView.ViewHolder {
    public final TextView topLabel;
    public final TextView dayLabel;
    public final TextView bottomLabel;
    public final View container;
    public final View indicator;
    public final RecyclerView recyclerView;

    public DayViewHolder(View view) {
        super(view);
        this.topLabel = (TextView) view.findViewById(R.id.textview_cell_top_label);
        this.dayLabel = (TextView) view.findViewById(R.id.textview_cell_day_label);
        this.bottomLabel = (TextView) view.findViewById(R.id.textview_cell_bottom_label);
        this.container = view.findViewById(R.id.linearlayout_cell_container);
        this.indicator = view.findViewById(R.id.linearlayout_cell_indicator);
        // CalendarAdapter hides this nested list in every cell it creates.
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_day_month);
    }
}
