/*
 * Holds one camera group from the cloud reply and lets it travel between Android components as a
 * Parcelable. Gson fills the three string fields through their SerializedName keys. The Parcel
 * constructor reads them back in the order writeToParcel writes them: id, name, parent id. With no
 * public constructor, instances come only from Gson or from CREATOR.
 */
package ru.sytator.mobile.sytator.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A camera group; ids are numeric strings, a root group has no parent id. */
public class Group implements Parcelable {
    @SerializedName("group_id") private String group_id;
    @SerializedName("group_name") private String group_name;
    @SerializedName("group_parent_id") private String group_parent_id;

    /**
     * This must read in exactly the order writeToParcel writes, because a Parcel holds values
     * without names.
     */
    protected Group(Parcel in) {
        group_id = in.readString();
        group_name = in.readString();
        group_parent_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group_id);
        dest.writeString(group_name);
        dest.writeString(group_parent_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    /**
     * Following the class comment, a root group gives null here, so callers must handle null
     * before using the parent id.
     */
    public String getGroup_parent_id() {
        return group_parent_id;
    }
}
