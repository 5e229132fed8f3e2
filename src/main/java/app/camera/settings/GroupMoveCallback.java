/*
 * Handles the result of a request on CameraGroupFragment. disableButton runs on every outcome. A
 * failure shows the error text. A success rebuilds a two-level tree from the fragment's groups to
 * look up the name of groupId for the log, then shows a success message.
 */
package app.camera.settings;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.pojo.Group;
import grouping.GroupItem;
import app.analytics.Tracker;

public final class GroupMoveCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {

    public final CameraGroupFragment fragment;
    public final int groupId;

    public GroupMoveCallback(CameraGroupFragment fragment, int groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public final void onCallback(RestState state, String response) {
        CameraGroupFragment fragment = this.fragment;
        fragment.disableButton();

        if (state != RestState.SUCCESS) {
            fragment.showMessage(fragment.resolveString(2131952100) + " " + response);
            Tracker.getInstance();
            return;
        }

        // When groups were never loaded, the method returns with no message.
        if (fragment.groups == null) {
            return;
        }

        String groupIdStr = String.valueOf(this.groupId);
        String groupName = "";
        final List groups = fragment.groups;
        final List roots = new ArrayList();

        // Build the tree: root groups first, children attached to their parent
        for (Group group : (List<Group>) groups) {
            // The parent id is parsed as an int, so a non-numeric value throws
            // NumberFormatException; 0 marks a root.
            int groupParentId = Integer.parseInt(group.getGroup_parent_id());
            if (groupParentId == 0) {
                GroupItem groupItem = new GroupItem(group);
                roots.add(groupItem);
            } else {
                // A child is attached only if a root already in the list contains its parent, so a
                // child listed before its parent is left out. For example, [A id 1 parent 0, B id
                // 2 parent 1] puts B under A, but with B first, B is dropped.
                for (GroupItem root : (List<GroupItem>) roots) {
                    if (root.containsGroup(Integer.parseInt(group.getGroup_parent_id()))) {
                        root.addGroup(group);
                        break;
                    }
                }
            }
        }

        // The loop has no break, so if several roots contain groupId the last one's name wins; if
        // none does, the name stays empty.
        for (GroupItem groupItem : (List<GroupItem>) roots) {
            if (groupItem.containsGroup(this.groupId)) {
                groupName = groupItem.getGroupName(this.groupId);
            }
        }

        Log.e("moveToGroup", "id: " + groupIdStr + ", name: " + groupName);
        fragment.showMessage(fragment.resolveString(2131952466));
        Tracker.getInstance();
    }
}
