/*
 * Builds the camera grid with a CameraAdapter whose CamerasLoadCallback also serves as the
 * pull-to-refresh listener. It wires the menu, group name, search field and clear button to
 * listener classes chosen by kind number. onResume shows a skeleton while the adapter holds no
 * cameras and asks CamerasRepository for cameras, and refreshCameras clears the repository cache
 * before the same request. Group state lives in groups and selectedGroupIndex. The adapter's shown
 * items are either filtered by text or rebuilt from allItems for one group. Messages go to
 * listener when it is set, otherwise to a Toast.
 */
package app.cameras.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;

import java.util.ArrayList;
import java.util.List;

import app.messages.MessageSink;
import prefs.PreferenceStore;
import listing.CameraAdapter;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.api.pojo.DevAndGroupsResponse;
import ru.sytator.mobile.sytator.api.pojo.Group;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;
import ru.sytator.mobile.sytator.ui.main.MainActivity;
import ui.auth.ProfileFragment;

/**
 * Tab 0 of the main screen: the grid of camera tiles with its menu (search, 3 or 4 columns, group
 * filter, one time zone for all cameras) and pull to refresh.
 */
public final class CameraListFragment extends Fragment {
    /**
     * Not assigned in this class. While it is null, showToast uses a Toast.
     */
    public MessageSink listener;
    public final PreferenceStore settings = PreferenceStore.getInstance();
    public View searchLayout, groupNameView, filterLayout, countText;
    public EditText searchField, groupSearchField;
    // the time-zone picker's filter, removed when the picker opens again
    public FilterTextWatcher timeZoneWatcher;
    public RecyclerView gridView, cameraList;
    public Button menuButton, gridButton;
    /**
     * The text showAllCameras hands to the adapter's filter.
     */
    public String pendingFilter = "";
    /**
     * Null whenever the server gave no usable groups. applyGroupFilter must run only while it is
     * non-null.
     */
    public List groups;
    /**
     * -1 means all cameras, and 0 and up index groups.
     */
    public int selectedGroupIndex;
    public CameraAdapter adapter;
    public boolean loading;
    public RecyclerRefreshLayout refreshLayout;
    /**
     * Bound once, only when the adapter starts with no cameras, so repeated resumes do not stack
     * skeletons.
     */
    public RecyclerViewSkeletonScreen paginator;
    /**
     * Grid scroll state captured in onPause.
     */
    public Parcelable layoutState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_camera_list, container, false);
        CamerasLoadCallback callback = new CamerasLoadCallback(this);
        adapter = new CameraAdapter(callback);
        gridView = root.findViewById(R.id.camera_grid);
        // The column count comes from cameras_grid_columns, 3 when unset. updateGridIcon shows the
        // same stored value.
        gridView.setLayoutManager(new GridLayoutManager(requireContext(), settings.preferences.getInt("cameras_grid_columns", 3)));
        gridView.setAdapter(adapter);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        // The same callback instance handles both camera loading and pull to refresh.
        refreshLayout.setOnRefreshListener(callback);

        LinearLayout menuLayout = root.findViewById(R.id.camera_menu_layout);
        Button searchButton = root.findViewById(R.id.menu_search);
        gridButton = root.findViewById(R.id.menu_grid);
        menuButton = root.findViewById(R.id.camera_menu_button);
        menuButton.setOnClickListener(new OptionClickListener(this, menuLayout, searchButton, 0));
        menuButton.setOnKeyListener(new KeyNavigationListener(this, 0));
        searchButton.setOnClickListener(new CameraSettingsClickListener(this, menuLayout, 0));
        gridButton.setOnClickListener(new CameraSettingsClickListener(this, menuLayout, 1));
        root.findViewById(R.id.menu_groups).setOnClickListener(new CameraSettingsClickListener(this, menuLayout, 2));
        root.findViewById(R.id.menu_time_zone).setOnClickListener(new CameraSettingsClickListener(this, menuLayout, 3));
        // the account pages (ui.auth) open over the tabs in the main screen's fragment host
        root.findViewById(R.id.menu_profile).setOnClickListener(v -> {
            // The menu is hidden before the profile page replaces the host's content.
            menuLayout.setVisibility(View.GONE);
            // Added to the back stack, so Back restores the tab host.
            getParentFragmentManager().beginTransaction().replace(R.id.fragment_host, new ProfileFragment()).addToBackStack(null).commit();
        });

        root.findViewById(R.id.menu_map).setOnClickListener(v -> {
            menuLayout.setVisibility(View.GONE);
            startActivity(new Intent(requireContext(), CamerasOnMapActivity.class));
        });

        groupNameView = root.findViewById(R.id.group_name);
        groupNameView.setOnClickListener(new ClickActionListener(this, 2));
        groupNameView.setOnKeyListener(new KeyNavigationListener(this, 1));
        searchLayout = root.findViewById(R.id.search_layout);
        searchField = root.findViewById(R.id.search_field);
        searchField.addTextChangedListener(new FilterTextWatcher(0, this));
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this, 0));
        root.findViewById(R.id.search_clear).setOnClickListener(new ClickActionListener(this, 1));
        filterLayout = root.findViewById(R.id.filter_layout);
        groupSearchField = root.findViewById(R.id.group_search_field);
        countText = root.findViewById(R.id.count_text);
        cameraList = root.findViewById(R.id.time_zone_list);
        // Runs after gridButton is found, otherwise updateGridIcon would skip the text.
        updateGridIcon();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are needed: an empty adapter with no skeleton yet.
        if (adapter.allItems.isEmpty() && paginator == null) {
            paginator = Skeleton.bind(gridView).adapter(adapter).load(R.layout.item_camera_tile).show();
        }
        loading = true;
        // Uses adapter.callback, the CamerasLoadCallback built in onCreateView.
        CamerasRepository.getInstance().loadCameras(adapter.callback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The layout manager's saved state holds the scroll position.
        if (gridView.getLayoutManager() != null) {
            layoutState = gridView.getLayoutManager().onSaveInstanceState();
        }
    }

    public void refreshCameras() {
        loading = true;
        // Unlike onResume, the cache is cleared before loading.
        CamerasRepository.getInstance().clearCache();
        CamerasRepository.getInstance().loadCameras(adapter.callback);
    }

    public void updateGridIcon() {
        if (gridButton != null) {
            // With the preference at 4 the text is the grid_columns string, a space and 4.
            gridButton.setText(getStringSafe(R.string.grid_columns) + " " + settings.preferences.getInt("cameras_grid_columns", 3));
        }
    }

    /** Closes search and the zone list, brings the tabs back and focuses the menu button. */
    public void focusBackButton() {
        // The cast requires this fragment to be hosted by MainActivity.
        View tabs = ((MainActivity) requireActivity()).tabsContainer;
        if (tabs != null) {
            tabs.setVisibility(View.VISIBLE);
        }
        searchLayout.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the soft keyboard using the menu button's window token.
            imm.hideSoftInputFromWindow(menuButton.getWindowToken(), 0);
        }
        menuButton.requestFocus();
    }

    /** Shows every camera (narrowed by pendingFilter) and no group. */
    public void showAllCameras() {
        // Set first so that state reads as all cameras before the filter runs.
        selectedGroupIndex = -1;
        ((TextView) groupNameView).setText(R.string.all_cameras);
        // The text is cleared only when no filter is pending. setText also notifies the field's
        // FilterTextWatcher.
        if (pendingFilter.isEmpty() && searchField.length() > 0) {
            searchField.setText("");
        }
        adapter.filter.filter(pendingFilter);
    }

    public void loadDevicesAndGroups() {
        MobileRetrofitService.getInstance().getDevAndGroups(new MobileRetrofitService.OnMobileRestHandler.OnDevAndGroupsCallback() {
            @Override
            public void onSuccess(RestState state, DevAndGroupsResponse response) {
                // A reply can arrive after the fragment is detached, and then nothing is touched.
                if (!isAdded()) {
                    return;
                }
                // A state other than SUCCESS, a missing list or an empty list all leave groups
                // null.
                groups = state == RestState.SUCCESS && response.groups != null && !response.groups.isEmpty() ? response.groups : null;
                if (groups == null) {
                    showAllCameras();
                    showToast(getStringSafe(2131952755));
                    return;
                }
                // When groups exist, the first group is selected instead of all cameras.
                selectedGroupIndex = 0;
                applyGroupFilter();
            }

            @Override
            public void onError(String errorMessage) {
                // Errors only show the message, and groups and the selection stay as they were.
                showToast(errorMessage);
            }
        });
    }

    /** Shows the cameras of the selected group only. */
    public void applyGroupFilter() {
        // Requires groups non-null and selectedGroupIndex within range, so the -1 of all cameras
        // must never reach here.
        Group group = (Group) groups.get(selectedGroupIndex);
        ((TextView) groupNameView).setText(group.getGroup_name());
        List shown = new ArrayList();
        for (Object item : adapter.allItems) {
            CameraInfo camera = (CameraInfo) item;
            // Ids are compared as text, so a numeric 7 matches "7", and two null ids both become
            // "null" and match.
            if (String.valueOf(camera.getGroupId()).equals(String.valueOf(group.getGroup_id()))) {
                shown.add(camera);
            }
        }
        // Only the shown list is replaced and allItems stays whole, so another group can be picked
        // from the full set.
        adapter.items = shown;
        adapter.notifyDataSetChanged();
    }

    public void showToast(String text) {
        if (listener != null) {
            listener.showMessage(text);
        } else {
            // The application context lets the Toast work while the fragment is detached.
            Toast.makeText(SYTATORApplication.instance, text, Toast.LENGTH_SHORT).show();
        }
    }

    public String getStringSafe(int resId) {
        // getString needs an attached fragment, so when it is detached the application context
        // resolves the resource.
        return isAdded() ? getString(resId) : SYTATORApplication.instance.getString(resId);
    }
}
