/*
 * Node of a camera-group tree: a Group plus its child nodes. The tree is searched depth-first by
 * id and grows by attaching a group under a parent it finds. It is parcelled as the Group's JSON
 * followed by the children, recursively.
 */
package grouping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

import ru.sytator.mobile.sytator.api.pojo.Group;

/**
 * One camera group with the groups under it.
 */
public final class GroupItem implements Parcelable {
    public final Group info;
    public final ArrayList<GroupItem> children = new ArrayList<>();

    public GroupItem(Group info) {
        this.info = info;
    }

    /** This group or the one below it with the given id, or null. */
    public GroupItem find(int groupId) {
        // Group ids are held as strings, so the int is compared as its decimal text.
        if (String.valueOf(groupId).equals(info.getGroup_id())) {
            return this;
        }
        // Children are searched in insertion order, and the first match wins.
        for (GroupItem child : children) {
            GroupItem found = child.find(groupId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public boolean containsGroup(int groupId) {
        return find(groupId) != null;
    }

    /** Puts the group under its parent if the parent is in this tree. */
    public boolean addGroup(Group group) {
        // parseInt throws NumberFormatException if the parent id is null or not a decimal int.
        GroupItem parent = find(Integer.parseInt(group.getGroup_parent_id()));
        if (parent == null) {
            return false;
        }
        parent.children.add(new GroupItem(group));
        return true;
    }

    public String getGroupName(int groupId) {
        GroupItem item = find(groupId);
        return item == null ? "" : item.info.getGroup_name();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The JSON is written first and the children second; createFromParcel reads them back in
        // the same order.
        dest.writeString(new Gson().toJson(info));
        dest.writeTypedList(children);
    }

    public static final Creator<GroupItem> CREATOR = new Creator<GroupItem>() {
        @Override
        public GroupItem createFromParcel(Parcel source) {
            GroupItem item = new GroupItem(new Gson().fromJson(source.readString(), Group.class));
            // Reading with CREATOR itself rebuilds the whole subtree.
            source.readTypedList(item.children, CREATOR);
            return item;
        }

        @Override
        public GroupItem[] newArray(int size) {
            return new GroupItem[size];
        }
    };
}
