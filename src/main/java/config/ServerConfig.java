package config;

/**
 * Where the app's servers are. Every service's base URL comes from baseUrl: the system property
 * "sytator.server" (or an assignment before the first request) points the app at another server.
 */
public final class ServerConfig {
    public static String baseUrl = System.getProperty("sytator.server", "https://api.sytator.example/");

    private ServerConfig() {
    }

    /** baseUrl with the trailing slash Retrofit needs. */
    public static String base() {
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }
}
