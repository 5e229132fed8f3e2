/*
 * Binds each element of options as an ExtraLimitItem label in a row inflated from
 * item_extra_limit. The row whose position equals selected gets the selected_alert colour and
 * every other row gets unselected_alert. Every bind also attaches a click handler and a key
 * listener built with this adapter.
 */
package app.camera.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import holders.ExtraLimitItem;
import holders.OptionHolder;
import listeners.BindingHolder;
import ru.sytator.mobile.sytator.R;

/**
 * The extra-days options of the checked tariff; a tap chooses one.
 */
public final class ExtraLimitAdapter extends RecyclerView.Adapter<OptionHolder> {
    /**
     * Raw list, so each element is cast to ExtraLimitItem only when its row is bound, and any
     * other type fails at that point.
     */
    public final List options;
    /**
     * A value outside 0..size-1, such as -1, highlights no row. A new value shows only after rows
     * are rebound.
     */
    public int selected;
    public final BindingHolder binding;

    public ExtraLimitAdapter(List options, int selected, BindingHolder binding) {
        this.options = options;
        this.selected = selected;
        this.binding = binding;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extra_limit, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        holder.label.setText(((ExtraLimitItem) options.get(position)).label);
        holder.label.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                position == selected ? R.color.selected_alert : R.color.unselected_alert));
        // Setting listeners on each bind replaces the ones left from the holder's previous
        // position.
        holder.itemView.setOnClickListener(new ClickHandler(holder, 4, this));
        holder.itemView.setOnKeyListener(new KeyNavigationListener(2, this));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
