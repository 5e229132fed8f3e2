/*
 * Turns a list of Alert objects into PlayerHolder rows. Each row shows the camera name, the start
 * time and a thumbnail. Callers fill the public alerts list and then call refresh(). Each bind
 * attaches new click and focus listeners for that holder.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.camera.settings.ClickHandler;
import app.cameras.ui.RefreshHandler;
import datepicker.FocusEffectListener;
import holders.PlayerHolder;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.Alert;

/**
 * Rows of the events tab; a tap opens the camera screen at the event.
 */
public final class AlertsAdapter extends RecyclerView.Adapter<PlayerHolder> {
    public final RefreshHandler handler;
    /**
     * A raw list whose items are cast to Alert on bind, so any other item type throws
     * ClassCastException when its row is shown.
     */
    public List alerts = new ArrayList();

    public AlertsAdapter(RefreshHandler handler) {
        this.handler = handler;
    }

    /**
     * The adapter does not watch alerts itself, so changes to the list appear only after this call
     * rebinds every visible row.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public PlayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_alert, parent, false);
        return new PlayerHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayerHolder holder, int position) {
        Alert alert = (Alert) alerts.get(position);
        holder.title.setText(alert.getCameraName());
        // getStartTime() is used as epoch milliseconds and shown in the device's time zone and
        // locale. An unread alert started at 14:05:09 shows "14:05:09 •", and a read one shows
        // just "14:05:09".
        holder.time.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(alert.getStartTime()))
                + (alert.isRead() ? "" : " •"));
        // A null or empty URL skips Picasso and sets the placeholder directly, so a recycled row
        // never keeps the previous alert's image.
        if (alert.getThumbUrl() != null && !alert.getThumbUrl().isEmpty()) {
            Picasso.get().load(alert.getThumbUrl()).placeholder(2131231255).into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(2131231255);
        }
        // Listeners are rebuilt on every bind because a recycled holder now stands for a different
        // position.
        holder.itemView.setOnClickListener(new ClickHandler(holder, 5, handler));
        holder.itemView.setOnFocusChangeListener(new FocusEffectListener(9, holder));
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }
}
