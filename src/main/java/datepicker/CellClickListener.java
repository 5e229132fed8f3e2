/*
 * Moves the calendar strip's selection to the tapped cell. The adapter's selectedPosition is
 * updated, the old and new positions are redrawn with a Boolean.TRUE payload, and the strip
 * scrolls to the cell when the config's view is a RecyclerView.
 */
package datepicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tap on a calendar cell: selects its date and scrolls the strip to it.
 */
public final class CellClickListener implements View.OnClickListener {
    public final CalendarAdapter adapter;
    public final int kind;
    public final DayViewHolder holder;

    public CellClickListener(CalendarAdapter adapter, int kind, DayViewHolder holder) {
        this.adapter = adapter;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at tap time; NO_POSITION means the holder has no current place in
        // the adapter, so the tap is ignored.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        int previous = adapter.selectedPosition;
        adapter.selectedPosition = position;
        // The old cell is redrawn too so it loses the selected look; tapping the selected cell
        // notifies the same item twice.
        adapter.notifyItemChanged(previous, Boolean.TRUE);
        adapter.notifyItemChanged(position, Boolean.TRUE);
        if (adapter.config.calendarView instanceof RecyclerView) {
            ((RecyclerView) adapter.config.calendarView).smoothScrollToPosition(position);
        }
    }
}
