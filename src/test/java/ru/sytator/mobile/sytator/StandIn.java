package ru.sytator.mobile.sytator;

import java.io.File;

import config.ServerConfig;
import standin.StandInServer;

/** Starts the stand-in server of stubs/ for a test or the start command and points the app at it. */
public final class StandIn {
    public static StandInServer server;

    public static String start() throws Exception {
        server = new StandInServer(new File("stubs/data/standin.json"));
        ServerConfig.baseUrl = server.start();
        return ServerConfig.baseUrl;
    }
}
