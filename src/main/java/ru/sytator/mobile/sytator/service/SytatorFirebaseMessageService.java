/*
 * Turns incoming push data messages into local notifications. onMessageReceived reads the data
 * map. If any of act, uid, name, timestamp or devcode is missing, the message goes to the Metrica
 * push service. If all are present, it continues only when uid equals the logged-in user, and acts
 * "1" and "4" post a call notification through showCallNotification. After that, act "300" with a
 * non-empty link posts a promo notification that opens the link in the app or in a browser. Only
 * the call path registers a notification channel before posting.
 */
package ru.sytator.mobile.sytator.service;

import channels.NotificationChannels;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.yandex.metrica.push.firebase.MetricaMessagingService;

import java.util.Map;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;
import ru.sytator.mobile.sytator.ui.web.WebActivity;

public class SytatorFirebaseMessageService extends FirebaseMessagingService {
    /**
     * Builds an intent to LoginActivity that carries the user id, devcode, a push marker, a start
     * time in milliseconds and a fixed 300000 ms duration. For example, timestamp "1700000000"
     * gives startOf 1700000000000. Both uid and timestamp must be numeric strings, or parseInt and
     * parseLong throw NumberFormatException.
     */
    public final void showCallNotification(String devcode, String name, String uid, String timestamp) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Extras don't count when Android matches PendingIntents, but the type does. With request
        // code 0 and FLAG_UPDATE_CURRENT, calls for the same devcode reuse one PendingIntent and
        // overwrite its extras, while different devcodes get separate ones.
        intent.setType(devcode);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MobileRetrofitService.user_id", Integer.parseInt(uid));
        intent.putExtra("devcode", devcode);
        intent.putExtra("isFromPush", true);
        intent.putExtra("startOf", Long.parseLong(timestamp) * 1000L);
        intent.putExtra("duration", 300000L);
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "channel_sytator_id");
        notification.setSmallIcon(R.drawable.ic_stat_notify_call);
        notification.setLargeIcon(largeIcon);
        notification.setContentTitle(name);
        notification.setPriority(NotificationCompat.PRIORITY_MAX);
        notification.setContentText(getString(R.string.app_name));
        notification.setAutoCancel(true);
        notification.setVibrate(new long[]{0, 100});
        notification.setSound(sound);
        notification.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // On API 26+ a notification posted to a channel that isn't registered is not shown, so the
        // channel is built and registered before notify. Re-creating an existing channel does not
        // reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannels.createMessageChannel();
            NotificationChannels.prepareMessageChannel(channel);
            NotificationChannels.applyCommonOptions(channel);
            NotificationChannels.applyCommonExtras(channel);
            channel.setVibrationPattern(new long[]{0, 100});
            channel.setDescription(getString(R.string.app_name));
            AudioAttributes.Builder builder = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION);
            channel.setSound(sound, builder.build());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // The id comes from devcode, so a newer call for the same devcode replaces the earlier
        // notification, while other devcodes stack.
        notificationManager.notify(devcode.hashCode(), notification.build());
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Log.e("FirebaseMessage", "onMessageReceived =" + message.getData());
        Map<String, String> map = message.getData();
        String act = map.get("act");
        String uid = map.get("uid");
        String name = map.get("name");
        String timestamp = map.get("timestamp");
        String devcode = map.get("devcode");
        String link = map.get("link");
        // A message lacking any one of these five keys is treated as a non-call push and left to
        // the Metrica service.
        if (act == null || uid == null || name == null || timestamp == null || devcode == null) {
            MetricaMessagingService metricaService = new MetricaMessagingService();
            metricaService.processPush(this, message);
        } else {
            // A uid that doesn't match the current user returns from the method, so the promo
            // branch below is skipped as well. A non-numeric uid throws NumberFormatException
            // here.
            if (MobileRetrofitService.getInstance().getUid() != Integer.parseInt(uid)) {
                return;
            }
            // Acts other than "1" and "4" post nothing in this branch.
            switch (act) {
                case "1":
                    showCallNotification(devcode, name, uid, timestamp);
                    break;
                case "4":
                    showCallNotification(devcode, name, uid, timestamp);
                    break;
            }
        }
        // This branch runs for messages from either path above, as long as the uid check did not
        // return first.
        if (act != null) {
            if (!(link == null || link.isEmpty()) && act.equals("300")) {
                Intent intent;
                // An authorized user gets the in-app WebActivity, which needs
                // FLAG_ACTIVITY_NEW_TASK because it is started from a service context. Otherwise a
                // plain ACTION_VIEW intent lets the system pick a handler for the link.
                if (MobileRetrofitService.getInstance().isAuth()) {
                    Log.e("PROMO_push", "buildNotificationOpenWeb  isAuth()");
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("TITLE_KEY", "Акция");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("LINK_KEY", link);
                } else {
                    Log.e("PROMO_push", "buildNotificationOpenWeb  open in browser");
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                }

                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                 Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                 NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "channel_sytator_id");
                 notification.setSmallIcon(R.drawable.ic_stat_notify_call);
                 notification.setLargeIcon(largeIcon);
                 notification.setContentTitle("Внимание!");
                 notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                 notification.setContentText("Акция от Vidora");
                 notification.setAutoCancel(true);

                 notification.setSound(sound);
                 notification.setContentIntent(pendingIntent);

                 NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                 // The fixed id means each new promo replaces the previous promo notification
                 // instead of adding another.
                 notificationManager.notify(54893, notification.build());
            }
        }
    }

    @Override
    public final void onNewToken(String token) {}
}
