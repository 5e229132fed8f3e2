package ru.sytator.mobile.sytator.api.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The account's cameras with their groups and the tariffs on offer. */
public class DevAndGroupsResponse {
    @SerializedName("cameras") public List<CameraInfo> cameras;
    @SerializedName("groups") public List<Group> groups;
    @SerializedName("tariffs") public List<TariffDetail> tariffs;
}
