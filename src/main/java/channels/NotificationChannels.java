/*
 * Builds and configures the app's notification channel, id CHANNEL_ID, named after the app and
 * created with high importance. The default and message variants lead to the same code, so callers
 * get the same channel either way. The other setters add lights, a red light colour, the app name
 * as description and vibration; Android fixes most channel settings once the channel is registered
 * with NotificationManager, so they must be applied before that.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

/**
 * Builds the app's notification channel "channel_sytator_id" (calls and promos) on Android 8+.
 */
public final class NotificationChannels {
    public static final String CHANNEL_ID = "channel_sytator_id";

    private NotificationChannels() {
    }

    /**
     * Same as createMessageChannel; each call returns a new channel object with the same id.
     */
    public static NotificationChannel createDefaultChannel() {
        return createMessageChannel();
    }

    public static NotificationChannel createMessageChannel() {
        return new NotificationChannel(CHANNEL_ID, SYTATORApplication.instance.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
    }

    public static void prepareDefaultChannel(NotificationChannel channel) {
        prepareMessageChannel(channel);
    }

    public static void prepareMessageChannel(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void applyCommonOptions(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }

    public static void extendDefaultChannel(NotificationChannel channel) {
        channel.setDescription(SYTATORApplication.instance.getString(R.string.app_name));
    }

    public static void applyCommonExtras(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
