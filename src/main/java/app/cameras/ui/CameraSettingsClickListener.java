/*
 * Handles clicks on the camera list's settings menu, with the action number given at construction
 * choosing one of four behaviours on the shared CameraListFragment. Every action first hides the
 * menu layout, and actions 0, 2 and the default also hide the host activity's tabs container when
 * it exists. Action 0 opens the search bar, action 1 switches the grid between three and four
 * columns and stores the choice, and action 2 loads devices and groups. Any other value turns the
 * fragment's camera list into a time zone picker whose MixedListAdapter a FilterTextWatcher
 * filters as the user types.
 */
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

public final class CameraSettingsClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 search, 1 column toggle, 2 groups, and any other value the
     * time zone picker.
     */
    public final int action;
    public final CameraListFragment fragment;
    /**
     * The settings menu container, which every action hides before doing its own work.
     */
    public final LinearLayout layout;

    public CameraSettingsClickListener(CameraListFragment fragment, LinearLayout layout, int action) {
        this.action = action;
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Only the time zone branch changes this; it becomes the adapter's initially selected row.
        int selectedIndex = 0;
        switch (this.action) {
            case 0:
                // The cast requires the fragment to be hosted by MainActivity; any other host
                // makes it throw ClassCastException.
                View tabsForSearch = ((MainActivity) fragment.requireActivity()).tabsContainer;
                if (tabsForSearch != null) {
                    tabsForSearch.setVisibility(View.GONE);
                }
                layout.setVisibility(View.GONE);
                fragment.searchLayout.setVisibility(View.VISIBLE);
                fragment.searchField.requestFocus();
                // Besides the immediate focus request, a FocusRunnable is posted to the field so
                // it runs on the UI thread after the current message.
                fragment.searchField.post(new FocusRunnable(22, fragment));
                return;
            case 1:
                fragment.getClass();
                layout.setVisibility(View.GONE);
                PreferenceStore settings = fragment.settings;
                // A stored 3, or no value at all since 3 is the default, becomes 4; any other
                // stored value, including 4, becomes 3.
                int columns = settings.preferences.getInt("cameras_grid_columns", 3) == 3 ? 4 : 3;
                // commit() writes the new value before it is read back for the layout manager
                // below.
                settings.preferences.edit().putInt("cameras_grid_columns", columns).commit();
                // The layout manager is replaced only when the grid exists and the fragment is
                // attached; otherwise just the stored value and the icon change.
                if (fragment.gridView != null && fragment.getContext() != null) {
                    int columnCount = settings.preferences.getInt("cameras_grid_columns", 3);
                    RecyclerView recyclerView = fragment.gridView;
                    Context context = fragment.requireContext();
                    recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
                }
                fragment.updateGridIcon();
                Tracker.getInstance().getClass();
                fragment.focusBackButton();
                return;
            case 2:
                View tabsForGroups = ((MainActivity) fragment.requireActivity()).tabsContainer;
                if (tabsForGroups != null) {
                    tabsForGroups.setVisibility(View.GONE);
                }
                layout.setVisibility(View.GONE);
                fragment.loadDevicesAndGroups();
                fragment.groupNameView.requestFocus();
                return;
            default:
                View tabsForZones = ((MainActivity) fragment.requireActivity()).tabsContainer;
                if (tabsForZones != null) {
                    tabsForZones.setVisibility(View.GONE);
                }
                layout.setVisibility(View.GONE);
                fragment.filterLayout.setVisibility(View.VISIBLE);
                fragment.groupSearchField.requestFocus();
                // The platform's zone IDs go into a set so each preferred ID can be checked for
                // membership quickly.
                List availableList = Arrays.asList(TimeZone.getAvailableIDs());
                HashSet availableIds = new HashSet(availableList);
                // Preferred zone IDs first, then all available IDs in sorted order
                Set orderedIds = new LinkedHashSet();
                // Preferred IDs the platform does not know are dropped, and the LinkedHashSet
                // keeps the rest in their listed order.
                for (String zoneId : (List<String>) NetworkUtils.preferredZoneIds) {
                    if (availableIds.contains(zoneId)) {
                        orderedIds.add(zoneId);
                    }
                }
                List sortedIds = new ArrayList(availableIds);
                Collections.sort(sortedIds);
                // addAll skips IDs already present, so with preferred IDs [A, X] where X is
                // unknown the order is A and then every other ID alphabetically, with A not
                // repeated.
                orderedIds.addAll(sortedIds);
                ArrayList zones = new ArrayList();
                List displayNames = new ArrayList();
                // The saved ID decides the preselected row and the text prefilled into the search
                // field; Europe/Moscow is used when nothing is saved.
                String savedZoneId = fragment.settings.preferences.getString("for_all_cameras", "Europe/Moscow");
                String current = "";
                Iterator it = orderedIds.iterator();
                while (it.hasNext()) {
                    TimeZone timeZone = TimeZone.getTimeZone((String) it.next());
                    String displayName = timeZone.getDisplayName();
                    // Zones sharing a display name are listed only once
                    if (!displayNames.contains(displayName)) {
                        zones.add(timeZone);
                        displayNames.add(displayName);
                        if (timeZone.getID().equals(savedZoneId)) {
                            current = displayName;
                            // This is the index of the saved zone in the
                            // deduplicated list. It stays 0 when the saved ID is unknown, or when
                            // its display name was already taken by an earlier zone; current then
                            // stays "".
                            selectedIndex = zones.size() - 1;
                        }
                    }
                }
                TimeZonePickListener listener = new TimeZonePickListener(fragment, zones, savedZoneId);
                MixedListAdapter adapter = new MixedListAdapter(zones, selectedIndex, listener);
                RecyclerView zoneList = fragment.cameraList;
                Context context = fragment.requireContext();
                // The camera list RecyclerView is reused for the picker: its layout manager and
                // adapter are replaced by a vertical list of zones.
                zoneList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                zoneList.setAdapter(adapter);
                // The previous opening's watcher is removed, and the field is prefilled before
                // the new watcher is attached, so the prefill triggers no watcher.
                fragment.groupSearchField.removeTextChangedListener(fragment.timeZoneWatcher);
                fragment.groupSearchField.setText(current);
                // Kind 1 makes the watcher filter this adapter's shown zones by display name, and
                // storing it on the fragment lets the next opening remove it.
                fragment.timeZoneWatcher = new FilterTextWatcher(1, adapter);
                fragment.groupSearchField.addTextChangedListener(fragment.timeZoneWatcher);
                fragment.groupSearchField.setOnEditorActionListener(new SearchEditorActionListener(fragment, 1));
                fragment.countText.setOnClickListener(new ClickActionListener(fragment, 0));
                fragment.groupSearchField.requestFocus();
                return;
        }
    }
}
