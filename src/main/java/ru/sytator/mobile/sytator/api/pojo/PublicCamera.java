/*
 * Holds one map marker's camera data. Gson fills it from the cloud's JSON keys, or the full
 * constructor fills it when it is built from one of the user's cameras. Coordinates stay strings
 * as received, so readers must parse lat and lon themselves.
 */
package ru.sytator.mobile.sytator.api.pojo;

import com.google.gson.annotations.SerializedName;

/** A camera shown on the map: a public one from the cloud or one of the user's own. */
public class PublicCamera {
    @SerializedName("devcode") private String devcode;
    @SerializedName("name") private String name;
    @SerializedName("poster_url") private String posterURL;
    @SerializedName("lat") private String lat;
    @SerializedName("lon") private String lon;
    @SerializedName("address") private String address;
    @SerializedName("status") private String status;

    /**
     * Gson uses this constructor and leaves any key missing from the reply as null.
     */
    public PublicCamera() {
    }

    /**
     * Takes every field positionally, so a caller mixing up lat and lon, which are both strings,
     * gets no compile error.
     */
    public PublicCamera(String devcode, String name, String posterURL, String lat, String lon, String address, String status) {
        this.devcode = devcode;
        this.name = name;
        this.posterURL = posterURL;
        this.lat = lat;
        this.lon = lon;
        this.address = address;
        this.status = status;
    }

    public String getDevcode() {
        return devcode;
    }

    public String getName() {
        return name;
    }

    public String getPosterURL() {
        return posterURL;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
