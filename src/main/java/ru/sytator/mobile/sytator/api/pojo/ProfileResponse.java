/*
 * Receives the profile fields that Gson maps from the reply's user_id, login, name and phone keys.
 */
package ru.sytator.mobile.sytator.api.pojo;

import com.google.gson.annotations.SerializedName;

/** The account's profile. */
public class ProfileResponse {
    @SerializedName("user_id") public int userId;
    @SerializedName("login") public String login;
    @SerializedName("name") public String name;
    @SerializedName("phone") public String phone;
}
