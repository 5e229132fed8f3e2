package ru.sytator.mobile.sytator.api.pojo;

import com.google.gson.annotations.SerializedName;

/** Tokens of a login or refresh; expire is the access token's end in epoch seconds. */
public class LoginResponse {
    @SerializedName("access_token") public String accessToken;
    @SerializedName("refresh_token") public String refreshToken;
    @SerializedName("expire") public long expire;
    @SerializedName("user_id") public int userId;
}
