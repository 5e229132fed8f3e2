// Stand-in for the push cloud's client library (Firebase): initializeApp only keeps the application context that the
// push token and installation id stand-ins store their values in.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** A value made once on this device and kept in the stand-in's preferences. */
    public String deviceValue(String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("push_cloud_standin", Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = java.util.UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }
}
