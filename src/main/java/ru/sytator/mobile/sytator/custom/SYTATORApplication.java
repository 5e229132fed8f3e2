package ru.sytator.mobile.sytator.custom;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * The application. instance is the process-wide context the rest of the app reads.
 */
public class SYTATORApplication extends Application {
    public static SYTATORApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }
}
