/*
 * Splash screen. onCreate starts a Firebase installation-id lookup handled by ResultListener and
 * wipes a leftover session when a stored flag says the last user never logged out. It then copies
 * the devcode, uid and attv2 push extras into public fields, schedules a message to its handler
 * two seconds later and, on API 26+, registers the default notification channel. The handler wraps
 * a MessageCallback built with this activity, so the delayed step can read those fields.
 */
package ru.sytator.mobile.sytator.ui;

import channels.NotificationChannels;

import listeners.ResultListener;

import session.SessionManager;

import com.google.firebase.installations.FirebaseInstallations;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PreferenceStore;

import org.json.JSONObject;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

import callbacks.MessageCallback;

public class SplashActivity extends AppCompatActivity {
    public final PreferenceStore prefs = PreferenceStore.getInstance();
    /**
     * Stays 0 when the launch intent carries no uid extra.
     */
    public int userId;
    public String deviceCode;
    /**
     * Derived from the attv2 extra's "r" value, divided by 1000000; 0 when that value is missing.
     */
    public long attvTimestamp;
    public final Handler splashHandler = new Handler(new MessageCallback(1, this));


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // Set before setContentView so the layout is drawn without the usual screen bounds,
        // reaching under the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        FirebaseInstallations.getInstance().getId().addOnCompleteListener(new ResultListener(27, this));
        // Cleanup runs once: the session and device token are cleared, then the flag is reset.
        // commit() writes it synchronously before the activity continues.
        if (prefs.preferences.getBoolean("previous_user_is_not_logged_out", false)){
            SessionManager.getInstance().clearSession();
            LoginActivity.clearDeviceToken(SYTATORApplication.instance);
            prefs.preferences.edit().putBoolean("previous_user_is_not_logged_out", false).commit();
        }

        if (getIntent().getExtras() != null){
            for (String key : getIntent().getExtras().keySet()) {
                // getString returns null for extras that aren't strings. A uid extra must be a
                // numeric string, or parseInt throws NumberFormatException.
                String value = getIntent().getExtras().getString(key);
                if (key.equals("devcode")) {
                    deviceCode = value;
                }
                if (key.equals("uid")) {
                    userId = Integer.parseInt(value);
                }
                if (key.equals("attv2")){
                    // "r" of the first entry under "p"; 0 when absent or malformed
                    long r = 0;
                    try {
                        JSONObject object = new JSONObject(value);
                        if (object.has("p")){
                            JSONObject params = object.getJSONObject("p");
                            String firstKey = params.keys().hasNext() ? params.keys().next() : null;
                            if (firstKey != null){
                                JSONObject start = params.getJSONObject(firstKey);
                                if (start.has("r")){
                                    r = start.getLong("r");
                                }
                            }
                        }

                    } catch (Exception ignored) {
                    }
                    // Example: r = 1700000000123456 gives attvTimestamp 1700000000; the remainder
                    // is dropped by integer division.
                    attvTimestamp = r / 1000000L;
                }
            }
        }
        // The handler uses the main looper, so what = 0 is delivered to MessageCallback after 2000
        // ms, well after the rest of onCreate, channel creation included, has finished.
        splashHandler.sendEmptyMessageDelayed(0, 2000);

        // Notification channels exist only from API 26, so older devices skip this registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = NotificationChannels.createDefaultChannel();
            NotificationChannels.prepareDefaultChannel(notificationChannel);
            NotificationChannels.applyCommonOptions(notificationChannel);
            NotificationChannels.extendDefaultChannel(notificationChannel);
            NotificationChannels.applyCommonExtras(notificationChannel);
            notificationChannel.setVibrationPattern(new long[]{0, 100});
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes.Builder builder = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION);
            notificationChannel.setSound(sound, builder.build());
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
