/*
 * Shows one text line per item in the platform's simple_list_item_1 layout. The type fixed at
 * construction decides how items are cast and labelled. A tap passes the bound item object, not
 * its position, to the listener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.models.WifiNetwork;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.PublicCamera;

/**
 * A one-line list: type 0 shows public cameras, type 1 the camera's Wi-Fi networks. A tap hands
 * the row's item to the listener.
 */
public final class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.RowHolder> {

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    /**
     * Only 0 means public cameras; every other value is treated as Wi-Fi networks.
     */
    public final int type;
    public final OnItemClickListener listener;
    /**
     * A raw list cast by type on bind, so items of the wrong kind throw ClassCastException.
     */
    public List items = new ArrayList();
    public boolean loading;

    public WifiListAdapter(int type, OnItemClickListener listener) {
        this.type = type;
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object item = items.get(position);
        if (type == 0) {
            holder.text.setText(((PublicCamera) item).getName());
        } else {
            WifiNetwork network = (WifiNetwork) item;
            // Both strings receive the ssid and level as arguments; the connected flag only
            // chooses which string resource formats them.
            holder.text.setText(holder.text.getContext().getString(network.connected ? R.string.wifi_network_connected : R.string.wifi_network, network.ssid, network.level));
        }
        // Captures the item from this bind, so the listener gets the object shown even if the list
        // changes before the tap.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        // A null items list yields zero rows instead of a NullPointerException.
        return items == null ? 0 : items.size();
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public RowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
