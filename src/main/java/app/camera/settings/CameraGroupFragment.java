/*
 * Screen for choosing the group a camera belongs to and for managing groups. Each resume reloads
 * devices and groups through GroupsLoadCallback. Groups are browsed in a ViewPager of GroupHost
 * pages: openGroup pushes a child page, and SelectionListener drops trailing pages when the user
 * goes back and stores the page's group in groupId. updateGroupUi, refreshGroupName and
 * updateCheckIcon keep the action button, title, subtitle and check icon in step with groupId and
 * the camera's current group id. DialogClickListener deletes a group or moves the camera to
 * groupId and reports back through this fragment.
 */
package app.camera.settings;

import adapters.GroupPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.messages.MessageSink;

import common.DelayedRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import grouping.GroupItem;
import grouping.GroupTree;

import prefs.PreferenceStore;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.api.pojo.Group;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class CameraGroupFragment extends Fragment implements GroupScreen {

    public MessageSink messageSink;
    public TextView subtitleView;
    public TextView titleView;
    public TextView groupLabel;
    public ImageView checkIcon;
    public Button actionButton;
    public GroupPagerAdapter adapter;
    public ProgressBar progress;
    public CameraInfo cameraInfo;
    /**
     * Group list that refreshGroupName searches for the camera's current group; until it is set,
     * refreshGroupName and updateCheckIcon do nothing.
     */
    public List groups;
    public ArrayList rootGroups;
    /**
     * Id of the chosen group, 0 on the root page or when no group is known. SelectionListener and
     * refreshGroupName write it; the move action in DialogClickListener and updateCheckIcon read
     * it.
     */
    public int groupId;
    public GroupTree groupTree;
    /**
     * Index of the last selected pager page; SelectionListener compares the new index with it to
     * tell a step back from a step forward.
     */
    public int selectedIndex;
    public boolean firstLoad;
    public ViewPager pager;

    public CameraGroupFragment() {
        PreferenceStore.getInstance();
        this.firstLoad = true;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the main thread. The runnable fires 500 ms later whether or not the move
     * request has finished.
     */
    public static void showDelayed(CameraGroupFragment fragment, String groupId, String groupName) {
        fragment.getClass();
        new Handler().postDelayed(new DelayedRunnable(fragment, groupId, groupName, 11), 500L);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not a MessageSink, messageSink stays null and showMessage falls back to a
        // Toast.
        if (context instanceof MessageSink) {
            this.messageSink = (MessageSink) context;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(2131689472, menu);
        menu.findItem(2131362244).setOnMenuItemClickListener(new AddGroupMenuListener(this));
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate, so cameraInfo is set only once the view
        // is being built.
        if (getArguments() != null) {
            this.cameraInfo = (CameraInfo) getArguments().getParcelable("camera_info");
        }
        View view = inflater.inflate(2131558573, container, false);
        this.progress = (ProgressBar) view.findViewById(2131362473);
        Button actionButton = (Button) view.findViewById(2131361953);
        this.actionButton = actionButton;
        actionButton.setOnClickListener(new CameraSettingsClickListener(this, 0));
        // The button starts disabled; only updateGroupUi with a positive group id enables it.
        disableButton();
        // Without cameraInfo the subtitle stays unset, and refreshGroupName and updateCheckIcon
        // then return without changes.
        if (this.cameraInfo != null) {
            this.subtitleView = (TextView) view.findViewById(2131362485);
            this.subtitleView.setText(getString(2131952230, this.cameraInfo.name));
        }
        this.titleView = (TextView) view.findViewById(2131362987);
        TextView groupLabel = (TextView) view.findViewById(2131362986);
        this.groupLabel = groupLabel;
        groupLabel.setOnClickListener(new CameraSettingsClickListener(this, 1));
        this.pager = (ViewPager) view.findViewById(2131362331);
        ImageView checkIcon = (ImageView) view.findViewById(2131362280);
        this.checkIcon = checkIcon;
        checkIcon.setOnClickListener(new CameraSettingsClickListener(this, 2));
        // Without this call onCreateOptionsMenu would never run and the add-group item would not
        // appear.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after any return to this screen.
        loadGroups();
    }

    /**
     * A positive id enables the button and shows that group. Zero or less disables the button and
     * falls back to the camera's current group through refreshGroupName. When id > 0,
     * subtitleView, cameraInfo and groupTree must already be set.
     */
    public final void updateGroupUi(int selectedGroupId) {
        int selectedColor = ContextCompat.getColor(SYTATORApplication.instance, 2131100577);
        int unselectedColor = ContextCompat.getColor(SYTATORApplication.instance, 2131100472);
        if (selectedGroupId > 0) {
            View view = this.actionButton;
            if (view != null) {
                view.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, 2131230906));
                this.actionButton.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131099688));
                this.actionButton.setEnabled(true);
            }
            this.subtitleView.setText(getString(2131952230, this.cameraInfo.name));
            this.titleView.setText(this.groupTree.getGroupName(selectedGroupId));
            this.titleView.setTextColor(selectedColor);
        } else {
            disableButton();
            this.titleView.setText(getString(2131952229));
            this.titleView.setTextColor(unselectedColor);
            // With nothing chosen, the title falls back to the camera's current group if the
            // loaded groups contain it.
            refreshGroupName();
        }
        updateCheckIcon();
    }

    public final void disableButton() {
        View view = this.actionButton;
        if (view != null) {
            view.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, 2131230903));
            this.actionButton.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131099860));
            this.actionButton.setEnabled(false);
        }
    }

    public final void loadGroups() {
        View view = this.progress;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        MobileRetrofitService.getInstance().getDevAndGroups(new GroupsLoadCallback(this));
    }

    /**
     * Fragment.getString throws IllegalStateException once the fragment is detached, so network
     * callbacks that arrive late use the application context instead.
     */
    public final String resolveString(int resId) {
        if (isAdded()) {
            return getString(resId);
        }
        return SYTATORApplication.instance.getString(resId);
    }

    public final void refreshGroupName() {
        // Callbacks that arrive after the view is gone return here without touching any view.
        if (isAdded() && getView() != null) {
            List list = this.groups;
            if (list != null && this.cameraInfo != null && this.subtitleView != null && this.titleView != null) {
                int selectedColor = ContextCompat.getColor(SYTATORApplication.instance, 2131100577);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Group group = (Group) it.next();
                    // The loop does not stop at a match, so with duplicate ids the last matching
                    // group wins. Example: camera group "7" and groups "3" and "7" give the title
                    // of group 7 and groupId 7, after which updateCheckIcon shows the check. A
                    // non-numeric id throws NumberFormatException.
                    if (group.getGroup_id().equals(this.cameraInfo.getGroupId())) {
                        this.subtitleView.setText(getString(2131952231, this.cameraInfo.name));
                        this.titleView.setText(group.getGroup_name());
                        this.titleView.setTextColor(selectedColor);
                        this.groupId = Integer.parseInt(group.getGroup_id());
                    }
                }
            }
        }
    }

    /**
     * Messages go to the host's sink when there is one, otherwise to a short Toast on the
     * application context, which also works while detached.
     */
    public final void showMessage(String message) {
        if (messageSink == null) {
            Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
        } else {
            messageSink.showMessage(message);
        }
    }

    /**
     * Shows the page of a group after the current page; pages of another branch are dropped.
     */
    @Override
    public final void openGroup(GroupItem item) {
        GroupHost page = new GroupHost();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("roots", item.children);
        page.setArguments(bundle);
        page.group = item.info;
        page.groupFragment = this;
        ArrayList pages = this.adapter.pages;
        // Pages after the current one are dropped first. Example: with four pages and item 1
        // current, pages 3 and 2 are removed and the new page becomes index 2.
        while (pages.size() > this.pager.getCurrentItem() + 1) {
            pages.remove(pages.size() - 1);
        }
        pages.add(page);
        this.adapter.notifyDataSetChanged();
        this.pager.setCurrentItem(pages.size() - 1, true);
    }

    public final void updateCheckIcon() {
        if (this.groups != null && this.cameraInfo != null) {
            ImageView imageView = this.checkIcon;
            if (imageView != null) {
                // The icon is hidden first and shown only when groupId, as a string, equals the
                // camera's group id, so it marks the group the camera is already in.
                imageView.setVisibility(View.GONE);
                if (String.valueOf(this.groupId).equals(this.cameraInfo.getGroupId())) {
                    this.checkIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
