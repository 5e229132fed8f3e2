package app.models;

/**
 * A Wi-Fi network the camera sees: level is its link quality in percent.
 */
public final class WifiNetwork {
    public final String ssid;
    public final int level;
    public final boolean connected;

    public WifiNetwork(String ssid, int level, boolean connected) {
        this.ssid = ssid;
        this.level = level;
        this.connected = connected;
    }
}
