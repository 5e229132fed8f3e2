/*
 * Keeps one private SharedPreferences file as a lazily made singleton. Reads return a default when
 * a key is absent, and each setter writes one key and commits it at once. Per-camera settings are
 * keyed by a prefix plus the devcode, e.g. "streamProtocol_" + devcode.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.camera.handlers.StreamProtocol;

import ru.sytator.mobile.sytator.custom.SYTATORApplication;

/**
 * The app's one SharedPreferences file.
 */
public final class PreferenceStore {
    public static final String PREFERENCES_NAME = "sytator_preferences";
    private static PreferenceStore instance;
    public final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build one store; SYTATORApplication.instance
     * must already be set, because its Context opens the file.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(SYTATORApplication.instance);
        }
        return instance;
    }

    public String getAuthType() {
        return preferences.getString("authType", "");
    }

    public void setAuthType(String authType) {
        // commit() writes to disk synchronously on the calling thread and returns whether it
        // succeeded, unlike apply().
        preferences.edit().putString("authType", authType).commit();
    }

    public StreamProtocol getStreamProtocol(String devcode) {
        // With nothing stored the default is RTMP; a stored string that is not a StreamProtocol
        // constant name makes valueOf throw IllegalArgumentException.
        return StreamProtocol.valueOf(preferences.getString("streamProtocol_" + devcode, StreamProtocol.RTMP.name()));
    }

    public void setStreamProtocol(String devcode, StreamProtocol protocol) {
        preferences.edit().putString("streamProtocol_" + devcode, protocol.name()).commit();
    }

    public void setCameraPlayer(int player, String devcode) {
        preferences.edit().putInt("cameraPlayer_" + devcode, player).commit();
    }

    public void setPlayerChanged(boolean changed) {
        preferences.edit().putBoolean("player_changed", changed).commit();
    }

    public void setReloadRequired(boolean required) {
        preferences.edit().putBoolean("reload_required", required).commit();
    }

    public String getTimeZoneId(String devcode) {
        // Falls back to the device's current default zone id when none is stored for this camera.
        return preferences.getString("timeZoneId_" + devcode, java.util.TimeZone.getDefault().getID());
    }

    /**
     * Takes the value before the key, the reverse of SharedPreferences.Editor.putLong.
     */
    public void putLong(long value, String key) {
        preferences.edit().putLong(key, value).commit();
    }
}
