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

/**
 * Lets the user pick a group for one camera through a pager of group pages. groupId 0 means no
 * group is chosen.
 */
public class CameraGroupFragment extends Fragment implements GroupScreen {

    public MessageSink listener;
    public TextView subtitleView;
    public TextView titleView;
    public TextView groupLabel;
    public ImageView checkIcon;
    public Button actionButton;
    public GroupPagerAdapter adapter;
    public ProgressBar progress;
    public CameraInfo cameraInfo;
    public List groups;
    public ArrayList devices;
    public int groupId;
    public GroupTree formatter;
    public int selectedIndex;
    public boolean firstLoad;
    public ViewPager pager;

    /**
     * firstLoad starts true. The value returned by PreferenceStore.getInstance() is not kept.
     */
    public CameraGroupFragment() {
        PreferenceStore.getInstance();
        this.firstLoad = true;
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
     * one, normally the main thread.
     */
    public static void showDelayed(CameraGroupFragment fragment, String groupId, String groupName) {
        fragment.getClass();
        new Handler().postDelayed(new DelayedRunnable(fragment, groupId, groupName, 11), 500L);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not a MessageSink, listener stays null and showMessage falls back to a
        // Toast.
        if (context instanceof MessageSink) {
            this.listener = (MessageSink) context;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(2131689472, menu);
        menu.findItem(2131362244).setOnMenuItemClickListener(new AddGroupMenuListener(this));
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            // Without the "camera_info" argument, cameraInfo stays null and the subtitle is not
            // set. A later updateGroupUi call with a positive id then dereferences it.
            this.cameraInfo = (CameraInfo) getArguments().getParcelable("camera_info");
        }
        View inflate = layoutInflater.inflate(2131558573, viewGroup, false);
        this.progress = (ProgressBar) inflate.findViewById(2131362473);
        Button button = (Button) inflate.findViewById(2131361953);
        this.actionButton = button;
        button.setOnClickListener(new CameraSettingsClickListener(this, 0));
        // The action button starts disabled until a real group is selected.
        disableButton();
        if (this.cameraInfo != null) {
            this.subtitleView = (TextView) inflate.findViewById(2131362485);
            this.subtitleView.setText(getString(2131952230, this.cameraInfo.name));
        }
        this.titleView = (TextView) inflate.findViewById(2131362987);
        TextView textView = (TextView) inflate.findViewById(2131362986);
        this.groupLabel = textView;
        textView.setOnClickListener(new CameraSettingsClickListener(this, 1));
        this.pager = (ViewPager) inflate.findViewById(2131362331);
        ImageView imageView = (ImageView) inflate.findViewById(2131362280);
        this.checkIcon = imageView;
        imageView.setOnClickListener(new CameraSettingsClickListener(this, 2));
        setHasOptionsMenu(true);
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Groups reload on every resume, so changes made elsewhere appear on return.
        loadGroups();
    }

    /**
     * A positive id enables the button and shows that group. Zero or less disables the button and
     * falls back to the camera's current group through refreshGroupName. When id > 0,
     * subtitleView, cameraInfo and formatter must already be set.
     */
    public final void updateGroupUi(int i) {
        int a = ContextCompat.getColor(SYTATORApplication.instance, 2131100577);
        int a2 = ContextCompat.getColor(SYTATORApplication.instance, 2131100472);
        if (i > 0) {
            View view = this.actionButton;
            if (view != null) {
                view.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, 2131230906));
                this.actionButton.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131099688));
                this.actionButton.setEnabled(true);
            }
            this.subtitleView.setText(getString(2131952230, this.cameraInfo.name));
            this.titleView.setText(this.formatter.getGroupName(i));
            this.titleView.setTextColor(a);
        } else {
            disableButton();
            this.titleView.setText(getString(2131952229));
            this.titleView.setTextColor(a2);
            refreshGroupName();
        }
        updateCheckIcon();
    }

    public final void disableButton() {
        // The null check covers calls made before onCreateView has run.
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
            view.setVisibility(0);
        }
        MobileRetrofitService.getInstance().getDevAndGroups(new GroupsLoadCallback(this));
    }

    public final String resolveString(int i) {
        // getString on a detached fragment throws, so the application context is used instead.
        if (isAdded()) {
            return getString(i);
        }
        return SYTATORApplication.instance.getString(i);
    }

    public final void refreshGroupName() {
        // Returns silently until the view, the group list, the camera and both text views exist.
        if (isAdded() && getView() != null) {
            List list = this.groups;
            if (list != null && this.cameraInfo != null && this.subtitleView != null && this.titleView != null) {
                int a = ContextCompat.getColor(SYTATORApplication.instance, 2131100577);
                Iterator it = list.iterator();
                // The loop does not stop at a match, so with duplicate ids the last match wins. A
                // non-numeric id throws NumberFormatException.
                while (it.hasNext()) {
                    Group group = (Group) it.next();
                    if (group.getGroup_id().equals(this.cameraInfo.getGroupId())) {
                        this.subtitleView.setText(getString(2131952231, this.cameraInfo.name));
                        this.titleView.setText(group.getGroup_name());
                        this.titleView.setTextColor(a);
                        this.groupId = Integer.parseInt(group.getGroup_id());
                    }
                }
            }
        }
    }

    public final void showMessage(String str) {
        MessageSink messageSink = this.listener;
        if (messageSink == null) {
            Toast.makeText(SYTATORApplication.instance, str, 0).show();
        } else {
            messageSink.showMessage(str);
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
                // The icon is hidden first and shown only when the chosen group is the camera's
                // current one. The comparison is textual: groupId 7 matches "7" but not "07".
                imageView.setVisibility(8);
                if (String.valueOf(this.groupId).equals(this.cameraInfo.getGroupId())) {
                    this.checkIcon.setVisibility(0);
                }
            }
        }
    }
}
