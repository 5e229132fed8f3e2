/*
 * Removes one key from the given preferences and writes the change synchronously with commit.
 */
package app.prefs;

import android.content.SharedPreferences;

public final class PrefsUtils {
    private PrefsUtils() {
    }

    public static void removeKey(SharedPreferences preferences, String key) {
        preferences.edit().remove(key).commit();
    }
}
