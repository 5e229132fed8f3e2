/*
 * Carries one camera's settings from the cloud JSON, through the SerializedName keys, and between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, with the permissions map last as a count followed by key/value pairs.
 * Getters turn the server's string flags into booleans by comparing them with "1". They substitute
 * defaults for a missing radio, dvr limit or permissions, so those three never reach callers as
 * null.
 */
package ru.sytator.mobile.sytator.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * A camera of the user's account as the cloud describes it. Flags come as "1"/"0" strings;
 * permissions map a right (dev_edit, dev_del, arch_watch, live_watch, live_ptz, live_radio) to
 * "0" when it is denied.
 */
public class CameraInfo implements Parcelable {
    /**
     * These three fields are public, so code can read or set them directly as well as through the
     * getters.
     */
    @SerializedName("devcode") public String devcode;
    @SerializedName("name") public String name;
    @SerializedName("tariff_id") public String tariffId;
    @SerializedName("url") private String url;
    @SerializedName("url2") private String url2;
    @SerializedName("storage_domain") private String storageDomain;
    @SerializedName("serial") private String serial;
    @SerializedName("radio") private String radio;
    @SerializedName("cam_type") private int camType;
    @SerializedName("vendor") private String vendor;
    @SerializedName("group_id") private String groupId;
    @SerializedName("dvr_limit") private String dvrLimit;
    @SerializedName("discount") private String discount;
    @SerializedName("alerts") private String alerts;
    @SerializedName("radio_enabled") private String radioEnabled;
    @SerializedName("ptz") private String ptz;
    @SerializedName("latitude") private String latitude;
    @SerializedName("longitude") private String longitude;
    @SerializedName("address") private String address;
    @SerializedName("status") private String status;
    /**
     * The camera's login and password are kept as plain strings, travel through the Parcel, and
     * are handed out together by getCameraData.
     */
    @SerializedName("login") private String login;
    @SerializedName("pass") private String pass;
    /**
     * This is null when the reply has no permissions key; getPermissions then substitutes an empty
     * map.
     */
    @SerializedName("permissions") private Map<String, String> permissions;
    @SerializedName("scheduler") private String scheduler;

    /** The camera's own login for its config API. */
    public static final class CameraUrlData {
        public final String login;
        public final String pass;

        public CameraUrlData(String login, String pass) {
            this.login = login;
            this.pass = pass;
        }
    }

    /**
     * Gson and other callers use this constructor; every field starts as null or 0.
     */
    public CameraInfo() {
    }

    /**
     * This must mirror writeToParcel field for field. Parcel data carries no names, so reordering
     * either side shifts every later value into the wrong field.
     */
    protected CameraInfo(Parcel in) {
        devcode = in.readString();
        name = in.readString();
        tariffId = in.readString();
        url = in.readString();
        url2 = in.readString();
        storageDomain = in.readString();
        serial = in.readString();
        radio = in.readString();
        camType = in.readInt();
        vendor = in.readString();
        groupId = in.readString();
        dvrLimit = in.readString();
        discount = in.readString();
        alerts = in.readString();
        radioEnabled = in.readString();
        ptz = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        address = in.readString();
        status = in.readString();
        login = in.readString();
        pass = in.readString();
        scheduler = in.readString();
        // A size of -1 leaves permissions null, and 0 gives an empty map. A size of 2, for
        // example, reads key, value, key, value.
        int size = in.readInt();
        if (size >= 0) {
            permissions = new HashMap<>();
            for (int i = 0; i < size; i++) {
                permissions.put(in.readString(), in.readString());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devcode);
        dest.writeString(name);
        dest.writeString(tariffId);
        dest.writeString(url);
        dest.writeString(url2);
        dest.writeString(storageDomain);
        dest.writeString(serial);
        dest.writeString(radio);
        dest.writeInt(camType);
        dest.writeString(vendor);
        dest.writeString(groupId);
        dest.writeString(dvrLimit);
        dest.writeString(discount);
        dest.writeString(alerts);
        dest.writeString(radioEnabled);
        dest.writeString(ptz);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(address);
        dest.writeString(status);
        dest.writeString(login);
        dest.writeString(pass);
        dest.writeString(scheduler);
        // Writing -1 for a null map lets the reading side tell null apart from empty.
        if (permissions == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(permissions.size());
            // Entries are written in the map's iteration order, but the reader rebuilds them in a
            // new HashMap, so that order is not kept.
            for (Map.Entry<String, String> entry : permissions.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel in) {
            return new CameraInfo(in);
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };

    public String getDevcode() {
        return devcode;
    }

    public String getName() {
        return name;
    }

    public String getTariffId() {
        return tariffId;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public String getStorageDomain() {
        return storageDomain;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * Defaults to "0" when the reply had no radio key.
     */
    public String getRadio() {
        return radio == null ? "0" : radio;
    }

    public int getCamType() {
        return camType;
    }

    /**
     * Compares the vendor with a fixed name, ignoring case; a null vendor gives false.
     */
    public boolean isImouCamera() {
        return "imou".equalsIgnoreCase(vendor);
    }

    public String getGroupId() {
        return groupId;
    }

    /** Archive depth of the camera's tariff in minutes ("0": no archive). */
    public String getDvrLimit() {
        return dvrLimit == null ? "0" : dvrLimit;
    }

    /**
     * Parses the minute count. For example, "1440" gives true, while "0", a negative number or any
     * non-numeric string gives false instead of an exception.
     */
    public boolean hasTariffWithArchive() {
        try {
            return Integer.parseInt(getDvrLimit()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * This flag and the three below are true only for the exact string "1"; null, "0" or "true"
     * all give false.
     */
    public boolean isDiscountTariff() {
        return "1".equals(discount);
    }

    public boolean hasAlerts() {
        return "1".equals(alerts);
    }

    public boolean isRadioEnabled() {
        return "1".equals(radioEnabled);
    }

    public boolean isPTZEnable() {
        return "1".equals(ptz);
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Builds a new holder on each call from the current login and pass.
     */
    public CameraUrlData getCameraData() {
        return new CameraUrlData(login, pass);
    }

    public Map<String, String> getPermissions() {
        // Returns the stored map itself when there is one, so changes to it change this camera.
        // The empty map returned for null is a new one and is not kept.
        return permissions == null ? new HashMap<>() : permissions;
    }

    /** The alarm schedule as the cloud hands it out: JSON [[from, to, [days]], …]. */
    public String getScheduler() {
        return scheduler;
    }
}
