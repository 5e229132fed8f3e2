/*
 * Opens a dialog with the zones in a RecyclerView and preselects the camera's stored zone.
 * TimeZonePickListener gets the zone list, the dialog and a TimeZoneSelectListener. That select
 * listener holds the previous zone id, the fragment, devcode and label.
 */
package app.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.TimeZone;

import app.camera.settings.CameraSettingsFragment;
import app.camera.settings.TimeZonePickListener;
import app.camera.settings.TimeZoneSelectListener;
import ru.sytator.mobile.sytator.R;

/**
 * Opens the time zone list of one camera (kind 1); the chosen zone is stored for the camera and
 * shown in label.
 */
public final class PickerClickListener implements View.OnClickListener {
    public final CameraSettingsFragment fragment;
    public final String devcode;
    public final ArrayList<TimeZone> zones;
    public final TextView label;
    public final int kind;

    public PickerClickListener(CameraSettingsFragment fragment, String devcode, ArrayList<TimeZone> zones, TextView label, int kind) {
        this.fragment = fragment;
        this.devcode = devcode;
        this.zones = zones;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        String currentId = fragment.prefs.getTimeZoneId(devcode);
        // Stays -1 when the stored id matches no zone, so no row is marked; if ids repeat, the
        // last match wins.
        int selected = -1;
        for (int i = 0; i < zones.size(); i++) {
            if (zones.get(i).getID().equals(currentId)) {
                selected = i;
            }
        }
        RecyclerView list = new RecyclerView(fragment.requireContext());
        list.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
        // The dialog is created but not shown yet, so it can be handed to the pick listener before
        // it appears.
        AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext(), R.style.MyDialogStyle)
                .setView(list)
                .create();
        TimeZonePickListener listener = new TimeZonePickListener(zones, new TimeZoneSelectListener(currentId, fragment, devcode, label), dialog);
        list.setAdapter(new MixedListAdapter(zones, selected, listener));
        // Row 0 is already visible at the top, so only later rows need scrolling; -1 skips the
        // scroll as well.
        if (selected > 0) {
            list.scrollToPosition(selected);
        }
        dialog.show();
    }
}
