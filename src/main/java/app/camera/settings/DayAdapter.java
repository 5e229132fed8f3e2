/*
 * Builds one tab per entry of titles and colours the tab at selectedPosition as selected. Each
 * holder carries listener as its presenter, and each tab frame gets a click handler bound to that
 * holder. That is how a tap reaches the schedule screen.
 */
package app.camera.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.player.PlayerClickHandler;
import ru.sytator.mobile.sytator.R;

/**
 * Weekday tabs of the schedule screen, Monday first. The selected tab is highlighted; a tap selects
 * it and filters the schedule list (PlayerClickHandler kind 7).
 */
public final class DayAdapter extends RecyclerView.Adapter<CameraViewHolder> {
    public ArrayList<String> titles;
    public SchedulerActivityHolder listener;
    /**
     * Read on every bind, so after it changes the affected tabs must be rebound to repaint.
     */
    public int selectedPosition;

    @Override
    public CameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_tab, parent, false);
        CameraViewHolder holder = new CameraViewHolder(view);
        holder.contentFrame = view.findViewById(R.id.day_tab_frame);
        holder.titleView = view.findViewById(R.id.day_tab_title);
        holder.presenter = listener;
        return holder;
    }

    @Override
    public void onBindViewHolder(CameraViewHolder holder, int position) {
        boolean selected = position == selectedPosition;
        holder.titleView.setText(titles.get(position));
        holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), selected ? R.color.tab_selected_text : R.color.tab_unselected_text));
        holder.contentFrame.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), selected ? R.drawable.tab_selected_bg : R.drawable.tab_unselected_bg));
        // A fresh handler is set on each bind, so a recycled holder never keeps the handler of its
        // previous position.
        holder.contentFrame.setOnClickListener(new PlayerClickHandler(7, holder));
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs instead of failing.
        return titles == null ? 0 : titles.size();
    }
}
