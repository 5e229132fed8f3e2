/*
 * Builds one text row per camera with alerts from the shared cameras repository at view creation,
 * then shows the empty view if the list has no children. Rows are not updated later.
 */
package alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cameras.ui.CamerasRepository;
import app.messages.MessageSink;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * Tab 2 of the main screen: the cameras that report alerts.
 */
public final class AlertsFragment extends Fragment {
    public MessageSink listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_alerts, container, false);
        LinearLayout list = root.findViewById(R.id.alerts_cameras);
        // Items are cast to CameraInfo, so any other type in the repository list throws here.
        for (Object item : CamerasRepository.getInstance().cameras) {
            CameraInfo camera = (CameraInfo) item;
            if (camera.hasAlerts()) {
                // Inflated with attachToRoot false so the layout params come from the list, then
                // added by hand.
                TextView row = (TextView) inflater.inflate(R.layout.item_alert_camera, list, false);
                row.setText(camera.getName());
                list.addView(row);
            }
        }
        // Counted after the loop, so the empty view shows when no row was added.
        root.findViewById(R.id.alerts_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        return root;
    }
}
