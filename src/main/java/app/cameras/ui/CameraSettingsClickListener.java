package app.cameras.ui;

import app.camera.settings.TimeZonePickListener;
import app.player.MixedListAdapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import app.analytics.Tracker;
import tasks.FocusRunnable;
import utils.NetworkUtils;
import prefs.PreferenceStore;
import ru.sytator.mobile.sytator.ui.main.MainActivity;

/**
 * Handles the buttons of the camera list menu. The action picks the behaviour: 0 opens search, 1
 * toggles grid columns, 2 opens groups, and any other value opens the time-zone picker.
 */
public final class CameraSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final CameraListFragment fragment;
    public final LinearLayout layout;

    public CameraSettingsClickListener(CameraListFragment cameraListFragment, LinearLayout linearLayout, int i) {
        this.action = i;
        this.fragment = cameraListFragment;
        this.layout = linearLayout;
    }

    @Override
    public final void onClick( View view) {
        int dividerHeight = 0;
        switch (this.action) {
            case 0:
                CameraListFragment cameraListFragment = this.fragment;
                LinearLayout linearLayout = this.layout;
                // The tabs container may be absent, so it is hidden only when present. The menu
                // layout is always hidden.
                View view2 = ((MainActivity) cameraListFragment.requireActivity()).tabsContainer;
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                linearLayout.setVisibility(8);
                cameraListFragment.searchLayout.setVisibility(0);
                cameraListFragment.searchField.requestFocus();
                // Posted so it runs after the focus request and the visibility changes have been
                // handled on the UI thread.
                cameraListFragment.searchField.post(new FocusRunnable(22, cameraListFragment));
                return;
            case 1:
                CameraListFragment cameraListFragment2 = this.fragment;
                LinearLayout linearLayout2 = this.layout;
                cameraListFragment2.getClass();
                linearLayout2.setVisibility(8);
                PreferenceStore settings = cameraListFragment2.settings;
                // Toggles between 3 and 4 columns. An unset value counts as 3 and becomes 4, and
                // any stored value other than 3 (for example 5) becomes 3.
                int columns = settings.preferences.getInt("cameras_grid_columns", 3) == 3 ? 4 : 3;
                // commit() writes synchronously, so the read below already sees the new column
                // count.
                settings.preferences.edit().putInt("cameras_grid_columns", columns).commit();
                // The preference is saved even when the grid or context is gone. Only the layout
                // manager swap is skipped.
                if (cameraListFragment2.gridView != null && cameraListFragment2.getContext() != null) {
                    int columnCount = settings.preferences.getInt("cameras_grid_columns", 3);
                    RecyclerView recyclerView = cameraListFragment2.gridView;
                    Context context = cameraListFragment2.requireContext();
                    recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
                }
                cameraListFragment2.updateGridIcon();
                Tracker.getInstance().getClass();
                cameraListFragment2.focusBackButton();
                return;
            case 2:
                CameraListFragment cameraListFragment3 = this.fragment;
                LinearLayout linearLayout3 = this.layout;
                View view3 = ((MainActivity) cameraListFragment3.requireActivity()).tabsContainer;
                if (view3 != null) {
                    view3.setVisibility(8);
                }
                linearLayout3.setVisibility(8);
                cameraListFragment3.loadDevicesAndGroups();
                cameraListFragment3.groupNameView.requestFocus();
                return;
            default:
                CameraListFragment cameraListFragment4 = this.fragment;
                LinearLayout linearLayout4 = this.layout;
                View view4 = ((MainActivity) cameraListFragment4.requireActivity()).tabsContainer;
                if (view4 != null) {
                    view4.setVisibility(8);
                }
                linearLayout4.setVisibility(8);
                cameraListFragment4.filterLayout.setVisibility(0);
                cameraListFragment4.groupSearchField.requestFocus();
                // Only IDs the runtime reports are listed. Preferred IDs missing from it are
                // dropped below.
                List asList = Arrays.asList(TimeZone.getAvailableIDs());
                HashSet hashSet = new HashSet(asList);
                // Preferred zone IDs first, then all available IDs in sorted order
                Set orderedIds = new LinkedHashSet();
                // The LinkedHashSet keeps insertion order and ignores repeats. Preferred IDs keep
                // their place and are not added again by the sorted addAll.
                for (String str : (List<String>) NetworkUtils.preferredZoneIds) {
                    if (hashSet.contains(str)) {
                        orderedIds.add(str);
                    }
                }
                List arrayList = new ArrayList(hashSet);
                Collections.sort(arrayList);
                orderedIds.addAll(arrayList);
                ArrayList arrayList2 = new ArrayList();
                List arrayList3 = new ArrayList();
                // Zone ID saved for all cameras, or Europe/Moscow when nothing is stored.
                String string = cameraListFragment4.settings.preferences.getString("for_all_cameras", "Europe/Moscow");
                String current = "";
                Iterator it = orderedIds.iterator();
                while (it.hasNext()) {
                    TimeZone timeZone = TimeZone.getTimeZone((String) it.next());
                    String displayName = timeZone.getDisplayName();
                    // Zones sharing a display name are listed only once
                    if (!arrayList3.contains(displayName)) {
                        arrayList2.add(timeZone);
                        arrayList3.add(displayName);
                        if (timeZone.getID().equals(string)) {
                            current = displayName;
                            // Despite its name, this is the index of the saved zone in the
                            // deduplicated list. It stays 0 when the saved ID is unknown, or when
                            // its display name was already taken by an earlier zone; current then
                            // stays "".
                            dividerHeight = arrayList2.size() - 1;
                        }
                    }
                }
                TimeZonePickListener listener = new TimeZonePickListener(cameraListFragment4, arrayList2, string);
                MixedListAdapter adapter = new MixedListAdapter(arrayList2, dividerHeight, listener);
                RecyclerView recyclerView2 = cameraListFragment4.cameraList;
                Context context = cameraListFragment4.requireContext();
                recyclerView2.setLayoutManager(new LinearLayoutManager(context, 1, false));
                recyclerView2.setAdapter(adapter);
                // The previous opening's watcher is removed, and the field is prefilled before
                // the new watcher is attached, so the prefill triggers no watcher.
                cameraListFragment4.groupSearchField.removeTextChangedListener(cameraListFragment4.timeZoneWatcher);
                cameraListFragment4.groupSearchField.setText(current);
                cameraListFragment4.timeZoneWatcher = new FilterTextWatcher(1, adapter);
                cameraListFragment4.groupSearchField.addTextChangedListener(cameraListFragment4.timeZoneWatcher);
                cameraListFragment4.groupSearchField.setOnEditorActionListener(new SearchEditorActionListener(cameraListFragment4, 1));
                cameraListFragment4.countText.setOnClickListener(new ClickActionListener(cameraListFragment4, 0));
                cameraListFragment4.groupSearchField.requestFocus();
                return;
        }
    }
}
