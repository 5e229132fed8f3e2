/*
 * Binds a list of CameraInfo to ChannelHolder rows that show each camera's name. Callers fill the
 * public cameras list; nothing here calls notify. One resultHandler is given to every holder at
 * creation, while the click listener is rebuilt per bind with the camera now at that position.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.camera.handlers.CameraResultHandler;
import app.camera.settings.ClickHandler;
import datepicker.FocusEffectListener;
import holders.ChannelHolder;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * The cameras the user can put into a tile of the camera screen's 2x2 grid.
 */
public final class CameraGridAdapter extends RecyclerView.Adapter<ChannelHolder> {
    public final CameraResultHandler resultHandler;
    public List<CameraInfo> cameras = new ArrayList<>();

    public CameraGridAdapter(CameraResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_channel, parent, false);
        // The same resultHandler is passed to every holder created, so all rows report to one
        // handler.
        return new ChannelHolder(view, resultHandler);
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, int position) {
        CameraInfo camera = cameras.get(position);
        holder.title.setText(camera.getName());
        // The listener takes the CameraInfo itself rather than the position, so a click hands over
        // the camera bound at that moment.
        holder.itemView.setOnClickListener(new ClickHandler(holder, 6, camera));
        holder.itemView.setOnFocusChangeListener(new FocusEffectListener(10, holder));
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }
}
