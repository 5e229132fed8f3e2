/*
 * Receives the server's answer to a push token registration sent by CameraLookupHandler. On
 * success it stores the token under the key that handler compares against, so the same token isn't
 * sent again. On failure it only logs, and the stored token is left unchanged.
 */
package app.login;

import app.analytics.Tracker;

import android.util.Log;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

public final class PushTokenRegisterHandler implements MobileRetrofitService.OnMobileRestHandler.OnPushTokenRegistered {
    public final LoginFragment fragment;
    public final String token;

    @Override
    public void onPushTokenRegistered(RestState restState, String data) {
        if (restState == RestState.SUCCESS) {
            this.fragment.storage.preferences.edit().putString("firebase_or_huawei_token", this.token).commit();
            Tracker.getInstance().getClass();
            Log.e("PushNotificationToken", "SUCCESS set new PushNotificationToken");
            return;
        }
        Log.e("PushNotificationToken", "ERROR set new PushNotificationToken");
    }
    public PushTokenRegisterHandler(LoginFragment fragment, String token) {
        this.fragment = fragment;
        this.token = token;
    }
}
