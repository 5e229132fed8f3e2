package ru.sytator.mobile.sytator;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import config.ServerConfig;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server of stubs/ for a test or the start command and points the app at it. */
public final class StandIn {
    public static StandInServer server;

    public static String start() throws Exception {
        server = new StandInServer(new File("stubs/data/standin.json"));
        ServerConfig.baseUrl = server.start();
        return ServerConfig.baseUrl;
    }

    /** Runs the main looper until a callback has filled the reference (replies are posted there). */
    public static <T> T await(AtomicReference<T> reply) throws InterruptedException {
        for (int i = 0; i < 1000 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply.get();
    }
}
