/*
 * Serves two steps of the login flow for one LoginFragment. As a cameras listener, it receives the
 * camera list after login and picks the next screen: the main screen, a camera screen opened from
 * a push notification's extras, or nothing beyond hiding the progress overlay. As a task listener,
 * it receives the push token requested by registerPushToken. It registers that token with the
 * server only when it differs from the last one stored.
 */
package app.login;

import app.analytics.Tracker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.cameras.ui.CamerasListener;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.tasks.OnCompleteListener;

import java.util.Iterator;
import java.util.List;

import prefs.PreferenceStore;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

public final class CameraLookupHandler implements CamerasListener, OnCompleteListener<String> {
    public final LoginFragment fragment;

    @Override
    public void onCamerasError() {
        // Only logs; the progress overlay is left as it is.
        Log.e("checkFromPush", "getCameras() error LoginPagerFragment");
    }

    @Override
    public void onCamerasLoaded(List list) {
        LoginFragment loginFragment = this.fragment;
        // An account without cameras goes straight to the main screen, whatever the intent
        // carries.
        if (list.isEmpty()) {
            loginFragment.openMain();
        } else if (!loginFragment.isAdded()) {
        } else {
            if (loginFragment.getActivity() != null) {
                Intent intent = loginFragment.getActivity().getIntent();
                if (intent == null || intent.getExtras() == null) {
                    loginFragment.hideProgress();
                    return;
                }
                // The devcode extra names the camera the launch intent refers to; without it only
                // the overlay is hidden.
                String devcode = intent.getExtras().getString("devcode");
                if (devcode != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        CameraInfo cameraInfo = (CameraInfo) it.next();
                        // The first camera whose devcode matches decides the outcome; a list with
                        // no match only hides the overlay.
                        if (devcode.equals(cameraInfo.getDevcode())) {
                            Bundle extras = loginFragment.getActivity().getIntent().getExtras();
                            // Only launches marked isFromPush open the camera screen; other
                            // matches go to the main screen.
                            if (extras != null && extras.getBoolean("isFromPush", false)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("MobileRetrofitService.user_id", extras.getInt("MobileRetrofitService.user_id"));
                                bundle.putString("devcode", extras.getString("devcode"));
                                bundle.putParcelable("camera_info", cameraInfo);
                                bundle.putBoolean("isFromPush", true);
                                // A missing start or duration becomes an explicit zero pair. When
                                // both exist, they are copied only if both are positive, so
                                // startOf 60 with duration 0 leaves both keys out of the bundle.
                                if (extras.get("startOf") == null || extras.get("duration") == null) {
                                    bundle.putLong("startOf", 0L);
                                    bundle.putLong("duration", 0L);
                                } else {
                                    long startOf = extras.getLong("startOf");
                                    long duration = extras.getLong("duration");
                                    if (startOf > 0 && duration > 0) {
                                        bundle.putLong("startOf", startOf);
                                        bundle.putLong("duration", duration);
                                    }
                                }
                                Intent cameraIntent = new Intent(loginFragment.requireActivity(), CameraActivity.class);
                                cameraIntent.putExtras(bundle);
                                loginFragment.startActivity(cameraIntent);
                                Tracker.getInstance().getClass();
                            } else {
                                loginFragment.openMain();
                            }
                            loginFragment.hideProgress();
                            return;
                        }
                    }
                    loginFragment.hideProgress();
                    return;
                }
                loginFragment.hideProgress();
            }
        }
    }

    @Override
    public void onComplete(Task<String> task) {
        // A failed token task is ignored; the licence check that registerPushToken started goes on
        // regardless.
        if (!task.isSuccessful()) {
            return;
        }
        String token = task.getResult();
        LoginFragment loginFragment = this.fragment;
        PreferenceStore preferenceStore = loginFragment.storage;
        // The token is sent when none is stored yet or it has changed. PushTokenRegisterHandler
        // stores it only after the server accepts it, so a failed registration is retried on the
        // next token result.
        if (preferenceStore.preferences.getString("firebase_or_huawei_token", null) == null || !preferenceStore.preferences.getString("firebase_or_huawei_token", null).equals(token)) {
            MobileRetrofitService.getInstance().editPushNotificationToken(token, "Firebase", new PushTokenRegisterHandler(loginFragment, token));
        }
        Tracker.getInstance().getClass();
    }
    public CameraLookupHandler(LoginFragment fragment) {
        this.fragment = fragment;
    }
}
