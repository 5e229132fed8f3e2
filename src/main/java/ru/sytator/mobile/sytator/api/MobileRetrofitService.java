/*
 * Wraps the cloud Api as a lazily made singleton whose methods each enqueue one request and report
 * through a listener on the main thread. Replies pass through one of three helpers: enqueue hands
 * back text with SUCCESS or ERROR, enqueueBody hands a parsed body to success or an error text,
 * and enqueueTokens takes over tokens from login and refresh replies. Each call gets the service
 * from ApiClients.cloud, whose interceptor reads the access token held here, so setting or
 * removing the token changes the header of the next request.
 */
package ru.sytator.mobile.sytator.api;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import prefs.PreferenceStore;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import ru.sytator.mobile.sytator.api.pojo.DevAndGroupsResponse;
import ru.sytator.mobile.sytator.api.pojo.LoginResponse;
import ru.sytator.mobile.sytator.api.pojo.ProfileResponse;
import ru.sytator.mobile.sytator.api.pojo.PublicCamera;

/**
 * The account API of the cloud: login and tokens, push tokens, cameras and groups, tariffs,
 * coordinates, schedules, PTZ and the profile. The tokens live in memory; the user id and this
 * install's device id are kept in the preferences.
 */
public class MobileRetrofitService {
    /**
     * isDemo is true only when the access token held equals this constant.
     */
    private static final String DEMO_TOKEN = "YOUR_DEMO_AUTH_TOKEN";
    /**
     * Keys in the shared PreferenceStore file, prefixed with the class name.
     */
    private static final String PREF_USER_ID = "MobileRetrofitService.user_id";
    private static final String PREF_DEVICE_ID = "MobileRetrofitService.device_id";
    private static MobileRetrofitService instance;

    /**
     * volatile because OkHttp's interceptor reads the token on its own threads while callbacks on
     * the main thread write it.
     */
    private volatile String authToken;
    private volatile String refreshToken;

    /**
     * Listener types for the public methods; each is called on the main thread, because ApiClients
     * posts Retrofit callbacks there.
     */
    public interface OnMobileRestHandler {
        interface OnGetAuthTokenListener {
            void onGetAuthTokenCallback(RestState restState, LoginResponse loginResponse);
        }

        interface OnGetRefreshAuthTokenListener {
            void onGetRefreshAuthTokenCallback(RestState restState, LoginResponse loginResponse);
        }

        interface OnPushTokenRegistered {
            void onPushTokenRegistered(RestState restState, String response);
        }

        interface OnPushTokenDeleted {
            void onPushTokenDeleted(RestState restState, String response);
        }

        interface OnStringCallback {
            void onCallback(RestState restState, String response);
        }

        /**
         * onSuccess gets a non-null parsed body; onError gets the error body, the status line or
         * the failure's message.
         */
        interface OnProfileResponseCallback {
            void onSuccess(ProfileResponse response);

            void onError(String errorMessage);
        }

        interface OnDevAndGroupsCallback {
            void onSuccess(RestState restState, DevAndGroupsResponse response);

            void onError(String errorMessage);
        }

        interface OnPublicCamerasCallback {
            void onSuccess(RestState restState, List<PublicCamera> cameras);

            void onError(String errorMessage);
        }

        interface OnMovingPtzCameraCallback {
            void onMovingPtzCameraCallback(RestState restState);
        }
    }

    /** The cloud's REST endpoints. */
    public interface Api {
        /**
         * Login and refresh both answer with a LoginResponse whose tokens enqueueTokens takes
         * over.
         */
        @POST("api/auth/login")
        Call<LoginResponse> login(@Body Map<String, String> body);

        @POST("api/auth/refresh")
        Call<LoginResponse> refresh(@Body Map<String, String> body);

        /**
         * Map bodies are serialised by the Gson converter as JSON objects; String replies come
         * back as raw text through the scalars converter.
         */
        @POST("api/push_token")
        Call<String> editPushToken(@Body Map<String, String> body);

        @POST("api/push_token/delete")
        Call<String> deletePushToken(@Body Map<String, String> body);

        @GET("api/devices")
        Call<DevAndGroupsResponse> devAndGroups();

        @GET("api/public_cameras")
        Call<List<PublicCamera>> publicCameras();

        @POST("api/devices/{devcode}/delete")
        Call<String> deleteDevice(@Path("devcode") String devcode);

        @POST("api/devices/{devcode}/name")
        Call<String> editDeviceName(@Path("devcode") String devcode, @Body Map<String, String> body);

        @POST("api/devices/{devcode}/group")
        Call<String> editGroups(@Path("devcode") String devcode, @Body Map<String, String> body);

        @GET("api/devices/{devcode}/sync")
        Call<String> syncInfo(@Path("devcode") String devcode);

        @POST("api/devices/{devcode}/sync")
        Call<String> setSyncInfo(@Path("devcode") String devcode, @Body Map<String, String> body);

        @POST("api/devices/{devcode}/coordinates")
        Call<String> editDeviceCoordinates(@Path("devcode") String devcode, @Body Map<String, String> body);

        @POST("api/devices/{devcode}/tariff")
        Call<String> changeTariff(@Path("devcode") String devcode, @Body Map<String, String> body);

        /**
         * RequestBody parameters are sent as given without passing through the converters; json()
         * builds them from ready JSON text.
         */
        @POST("api/devices/{devcode}/scheduler")
        Call<String> setScheduler(@Path("devcode") String devcode, @Body RequestBody schedule);

        @POST("api/devices/{devcode}/ptz")
        Call<String> doPTZAction(@Path("devcode") String devcode, @Body Map<String, String> body);

        @POST("api/groups")
        Call<String> createGroup(@Body Map<String, String> body);

        @POST("api/groups/{groupId}/delete")
        Call<String> deleteGroup(@Path("groupId") String groupId);

        @POST("api/register/validate")
        Call<String> validateRegisteredData(@Body RequestBody data);

        @GET("api/profile")
        Call<ProfileResponse> profile();

        @POST("api/profile/credentials")
        Call<String> editCredentials(@Body Map<String, String> body);

        @POST("api/profile/phone")
        Call<String> editPhone(@Body Map<String, String> body);

        @POST("api/profile/reset_password")
        Call<String> resetPassword(@Body Map<String, String> body);

        @GET("api/profile/check_delete")
        Call<String> checkBeforeDeleteAccount();
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized MobileRetrofitService getInstance() {
        if (instance == null) {
            instance = new MobileRetrofitService();
        }
        return instance;
    }

    /**
     * Looked up on each call rather than kept, so a changed ServerConfig base URL reaches the next
     * request.
     */
    private Api api() {
        return ApiClients.cloud(Api.class);
    }

    private static SharedPreferences prefs() {
        return PreferenceStore.getInstance().preferences;
    }

    public boolean isAuth() {
        // Checks only that an access token is held, not that the server still accepts it.
        return authToken != null;
    }

    public boolean isDemo() {
        return DEMO_TOKEN.equals(authToken);
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String token) {
        authToken = token;
    }

    public void setRefreshToken(String token) {
        refreshToken = token;
    }

    /**
     * Clears both tokens, so isAuth turns false and later requests carry no Authorization header.
     */
    public void removeAuthToken() {
        authToken = null;
        refreshToken = null;
    }

    public int getUid() {
        // Returns 0 when no login reply has stored a user id yet.
        return prefs().getInt(PREF_USER_ID, 0);
    }

    /** This install's id, made once and sent with the push token. */
    private String getDeviceId() {
        // Made on first use and saved with apply(), which updates the in-memory preferences at
        // once, so later reads in this process see the same id.
        String id = prefs().getString(PREF_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(PREF_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * Reads the arguments as key, value, key, value; an odd trailing key is ignored, so body("a",
     * "1", "b") gives {a=1}. A repeated key overwrites its earlier value.
     */
    private static Map<String, String> body(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Reports SUCCESS with the raw reply text for any 2xx status; otherwise ERROR with the error
     * body or status line, e.g. "500 Internal Server Error". A network failure gives ERROR with
     * the exception message, or "null" when it has none.
     */
    private static void enqueue(Call<String> call, OnMobileRestHandler.OnStringCallback callback) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    callback.onCallback(RestState.SUCCESS, response.body());
                } else {
                    callback.onCallback(RestState.ERROR, ApiClients.errorText(response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onCallback(RestState.ERROR, String.valueOf(t.getMessage()));
            }
        });
    }

    /** Hands a successful reply's body to success; otherwise the reply's text, or the failure's message, to error. */
    private static <T> void enqueueBody(Call<T> call, Consumer<T> success, Consumer<String> error) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A successful reply with no body, such as a 204, goes to error with its status
                // line, because errorBody is null for a successful reply.
                if (response.isSuccessful() && response.body() != null) {
                    success.accept(response.body());
                } else {
                    error.accept(ApiClients.errorText(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                error.accept(String.valueOf(t.getMessage()));
            }
        });
    }

    /** Delivers a token reply; on success the tokens and the user id are taken over. */
    private void enqueueTokens(Call<LoginResponse> call, OnMobileRestHandler.OnGetAuthTokenListener callback) {
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // body() is null for non-2xx replies, so this one check covers both failed
                // statuses and empty bodies.
                LoginResponse tokens = response.body();
                // Success needs a 2xx reply that holds an access token; the refresh token is then
                // taken from the same reply even when it is null.
                if (response.isSuccessful() && tokens != null && tokens.accessToken != null) {
                    refreshToken = tokens.refreshToken;
                    // A user id of 0 keeps the id stored before.
                    if (tokens.userId != 0) {
                        prefs().edit().putInt(PREF_USER_ID, tokens.userId).apply();
                    }
                    callback.onGetAuthTokenCallback(RestState.SUCCESS, tokens);
                } else {
                    // Errors carry no text, only a null response.
                    callback.onGetAuthTokenCallback(RestState.ERROR, null);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                callback.onGetAuthTokenCallback(RestState.ERROR, null);
            }
        });
    }

    public void getAuthToken(String phone, String password, OnMobileRestHandler.OnGetAuthTokenListener callback) {
        // Unlike refreshAuthToken, a successful login does not set authToken; its access token
        // reaches only the listener.
        enqueueTokens(api().login(body("phone", phone, "password", password)), callback);
    }

    public void refreshAuthToken(OnMobileRestHandler.OnGetRefreshAuthTokenListener callback) {
        // Sends the refresh token held now. The wrapping listener stores the new access token
        // before passing the result on, so the caller's listener already sees that token in use.
        enqueueTokens(api().refresh(body("refresh_token", refreshToken)), (state, tokens) -> {
            if (state == RestState.SUCCESS) {
                authToken = tokens.accessToken;
            }
            callback.onGetRefreshAuthTokenCallback(state, tokens);
        });
    }

    public void editPushNotificationToken(String token, String provider, OnMobileRestHandler.OnPushTokenRegistered callback) {
        // Sends the token and provider together with this install's persistent device id;
        // deleteDeviceToken sends the same id.
        enqueue(api().editPushToken(body("token", token, "provider", provider, "device_id", getDeviceId())),
                callback::onPushTokenRegistered);
    }

    public void deleteDeviceToken(String token, OnMobileRestHandler.OnPushTokenDeleted callback) {
        enqueue(api().deletePushToken(body("token", token, "device_id", getDeviceId())), callback::onPushTokenDeleted);
    }

    public void getDevAndGroups(OnMobileRestHandler.OnDevAndGroupsCallback callback) {
        // Both listing calls report only RestState.SUCCESS through onSuccess; failures go to
        // onError.
        enqueueBody(api().devAndGroups(), body -> callback.onSuccess(RestState.SUCCESS, body), callback::onError);
    }

    public void getPublicCameras(OnMobileRestHandler.OnPublicCamerasCallback callback) {
        enqueueBody(api().publicCameras(), body -> callback.onSuccess(RestState.SUCCESS, body), callback::onError);
    }

    public void getProfile(OnMobileRestHandler.OnProfileResponseCallback callback) {
        enqueueBody(api().profile(), callback::onSuccess, callback::onError);
    }

    public void deleteDevice(String devcode, OnMobileRestHandler.OnStringCallback callback) {
        enqueue(api().deleteDevice(devcode), callback);
    }

    public void editDeviceName(String devcode, String name, OnMobileRestHandler.OnStringCallback callback) {
        enqueue(api().editDeviceName(devcode, body("name", name)), callback);
    }

    public void editGroups(String devcode, int groupId, OnMobileRestHandler.OnStringCallback callback) {
        // The group id is sent as its decimal string.
        enqueue(api().editGroups(devcode, body("group_id", String.valueOf(groupId))), callback);
    }

    public void createGroup(String name, String parentId, OnMobileRestHandler.OnStringCallback callback) {
        enqueue(api().createGroup(body("group_name", name, "group_parent_id", parentId)), callback);
    }

    public void deleteGroup(String groupId, OnMobileRestHandler.OnStringCallback callback) {
        enqueue(api().deleteGroup(groupId), callback);
    }

    /** Replies {"success":{"cloud_sync":"1"|"0"}}. */
    public void getSyncInfo(String devcode, OnMobileRestHandler.OnStringCallback callback) {
        enqueue(api().syncInfo(devcode), callback);
    }

    public void setSyncInfo(String devcode, boolean enabled, OnMobileRestHandler.OnStringCallback callback) {
        // true maps to "1" and false to "0", the same values getSyncInfo's reply uses.
        enqueue(api().setSyncInfo(devcode, body("cloud_sync", enabled ? "1" : "0")), callback);
    }

    /** The map holds devcode, latitude, longitude, address and flag. */
    public void editDeviceCoordinates(HashMap<String, String> coordinates, OnMobileRestHandler.OnStringCallback callback) {
        // The devcode in the map fills the URL path, and the whole map, devcode included, is also
        // the request body.
        enqueue(api().editDeviceCoordinates(coordinates.get("devcode"), coordinates), callback);
    }

    public void changeTariff(String devcode, String tariffId, int extraDays, OnMobileRestHandler.OnStringCallback callback) {
        // extraDays is sent as a decimal string, so 30 becomes "30".
        enqueue(api().changeTariff(devcode, body("tariff_id", tariffId, "extra_days", String.valueOf(extraDays))), callback);
    }

    /** schedule is the JSON list [[from, to, [days]], ...]. */
    public void setScheduler(String devcode, String schedule, OnMobileRestHandler.OnStringCallback callback) {
        // The schedule text is sent unchanged as the JSON body; nothing here checks its shape.
        enqueue(api().setScheduler(devcode, json(schedule)), callback);
    }

    public void doPTZAction(String command, String devcode, OnMobileRestHandler.OnMovingPtzCameraCallback callback) {
        // The reply text is dropped, so the listener learns only SUCCESS or ERROR.
        enqueue(api().doPTZAction(devcode, body("cmd", command)), (state, response) -> callback.onMovingPtzCameraCallback(state));
    }

    public void validateRegisteredData(String json, OnMobileRestHandler.OnStringCallback callback) {
        // json is sent unchanged as the body, e.g. RegisterConfirmFragment's Gson map of phone,
        // names and check.
        enqueue(api().validateRegisteredData(json(json)), callback);
    }

    public void editCredentials(String login, String password, OnMobileRestHandler.OnStringCallback callback) {
        enqueue(api().editCredentials(body("login", login, "password", password)), callback);
    }

    public void editPhone(String phone, OnMobileRestHandler.OnStringCallback callback) {
        enqueue(api().editPhone(body("phone", phone)), callback);
    }

    public void resetPassword(String phone, OnMobileRestHandler.OnStringCallback callback) {
        enqueue(api().resetPassword(body("phone", phone)), callback);
    }

    /** Replies {"status": 0|1|other, "message": text}. */
    public void checkBeforeDeleteAccount(OnMobileRestHandler.OnStringCallback callback) {
        // The status comes back inside the raw reply text; it is not parsed here.
        enqueue(api().checkBeforeDeleteAccount(), callback);
    }
}
