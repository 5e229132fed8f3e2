/*
 * Shows camera tiles from items, a filtered subset of allItems. The filter scans allItems on a
 * worker thread and keeps cameras whose lower-cased name contains the trimmed, lower-cased query.
 * On the main thread it then replaces items and refreshes the whole list. Each bound tile gets a
 * click handler carrying its camera and a focus listener.
 */
package listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.camera.settings.ClickHandler;
import app.cameras.ui.CamerasLoadCallback;
import datepicker.FocusEffectListener;
import holders.TileHolder;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * Tiles of the camera grid. allItems holds every camera loaded, items the ones shown; filter keeps
 * the cameras whose name holds the typed text.
 */
public final class CameraAdapter extends RecyclerView.Adapter<TileHolder> {
    public final CamerasLoadCallback callback;
    public List items = new ArrayList();
    public List allItems = new ArrayList();
    public boolean loading = true;

    public final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            // Null or blank text gives an empty query, which matches every camera in allItems
            // order. For example, "  Gate " becomes "gate" and matches "Back Gate".
            String query = text == null ? "" : text.toString().trim().toLowerCase(Locale.getDefault());
            List<CameraInfo> found = new ArrayList<>();
            for (Object item : allItems) {
                CameraInfo camera = (CameraInfo) item;
                // A camera with a null name counts as "", so it shows only for an empty query.
                String name = camera.getName() == null ? "" : camera.getName().toLowerCase(Locale.getDefault());
                if (query.isEmpty() || name.contains(query)) {
                    found.add(camera);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence text, FilterResults results) {
            // Only items is replaced; allItems stays whole, so each new filter starts from every
            // camera.
            items = (List) results.values;
            notifyDataSetChanged();
        }
    };

    public CameraAdapter(CamerasLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_tile, parent, false);
        return new TileHolder(view, callback);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        // position indexes the filtered items list.
        CameraInfo camera = (CameraInfo) items.get(position);
        holder.title.setText(camera.getName());
        holder.itemView.setOnClickListener(new ClickHandler(holder, 3, camera));
        holder.itemView.setOnFocusChangeListener(new FocusEffectListener(8, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
