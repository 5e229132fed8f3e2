package grouping;

import java.util.ArrayList;
import java.util.List;

import ru.sytator.mobile.sytator.api.pojo.Group;

/**
 * The camera groups as a tree: group_parent_id "0" (or a parent that is not in the list) makes a
 * root.
 */
public final class GroupTree {
    public final List<GroupItem> roots = new ArrayList<>();

    public GroupTree(List<Group> groups) {
        List<Group> pending = new ArrayList<>();
        for (Group group : groups) {
            if ("0".equals(group.getGroup_parent_id())) {
                roots.add(new GroupItem(group));
            } else {
                pending.add(group);
            }
        }
        // A child may come before its parent in the list, so passes repeat while groups find
        // their place.
        boolean placed = true;
        while (placed && !pending.isEmpty()) {
            placed = false;
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (attach(pending.get(i))) {
                    pending.remove(i);
                    placed = true;
                }
            }
        }
        for (Group orphan : pending) {
            roots.add(new GroupItem(orphan));
        }
    }

    private boolean attach(Group group) {
        for (GroupItem root : roots) {
            if (root.addGroup(group)) {
                return true;
            }
        }
        return false;
    }

    public String getGroupName(int groupId) {
        for (GroupItem root : roots) {
            if (root.containsGroup(groupId)) {
                return root.getGroupName(groupId);
            }
        }
        return "";
    }
}
