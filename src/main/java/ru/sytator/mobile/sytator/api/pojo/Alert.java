/*
 * Holds one camera alarm both as a Gson item of the cloud reply and as a Realm record. The
 * SerializedName keys map the JSON onto the fields. uuid is the Realm primary key, so two alerts
 * with one uuid cannot be stored as separate records. After parsing, only the read flag can be
 * changed.
 */
package ru.sytator.mobile.sytator.api.pojo;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A camera event (motion, sound...) as the cloud lists it; times in epoch milliseconds. */
public class Alert extends RealmObject {
    @PrimaryKey
    @SerializedName("uuid") private String uuid;
    /**
     * The start, end and detect times share the millisecond unit of the class comment, so they can
     * be compared with one another directly.
     */
    @SerializedName("start_time") private long startTime;
    @SerializedName("end_time") private long endTime;
    @SerializedName("detect_time") private long detectTime;
    @SerializedName("devcode") private String devcode;
    @SerializedName("thumb_url") private String thumbUrl;
    @SerializedName("camera_name") private String cameraName;
    @SerializedName("who") private String who;
    @SerializedName("read") private boolean read;

    public String getUuid() {
        return uuid;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDetectTime() {
        return detectTime;
    }

    public String getDevcode() {
        return devcode;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getCameraName() {
        return cameraName;
    }

    public String getWho() {
        return who;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * For an alert managed by Realm, this write has to run inside a Realm write transaction.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
