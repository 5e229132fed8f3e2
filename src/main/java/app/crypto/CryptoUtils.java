/*
 * Turns strings into Base64 AES ciphertext and back again. Both directions build their key through
 * createKey, so a value decrypts only with the same pin, or, when pin is null, with the same
 * stored random key. Failures in either direction are logged and yield an empty string.
 */
package app.crypto;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import prefs.PreferenceStore;

/**
 * AES for stored sessions. The key comes from a 4-digit PIN, or, with no PIN, from a random key
 * kept for the session under "randomKeyForSession".
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static SecretKey createKey(String pin) throws Exception {
        byte[] raw;
        if (pin != null) {
            // The SHA-256 digest of the pin's UTF-8 bytes is cut to its first 16 bytes, giving a
            // 128-bit AES key; the same pin always gives the same key.
            raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8)), 16);
        } else {
            SharedPreferences preferences = PreferenceStore.getInstance().preferences;
            String stored = preferences.getString("randomKeyForSession", null);
            // The first call without a pin creates and commits the key. Later calls decode the
            // stored one, so data encrypted with a null pin stays readable while that preference
            // exists.
            if (stored == null) {
                raw = new byte[16];
                new SecureRandom().nextBytes(raw);
                preferences.edit().putString("randomKeyForSession", Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
            } else {
                raw = Base64.decode(stored, Base64.NO_WRAP);
            }
        }
        return new SecretKeySpec(raw, "AES");
    }

    public static String encrypt(String plain, String pin) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, createKey(pin));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("encrypt Exception", e.toString());
            return "";
        }
    }

    public static String decrypt(String data, String pin) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, createKey(pin));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("decrypt Exception", e.toString());
            return "";
        }
    }
}
